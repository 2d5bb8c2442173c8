package velrato.android.virtuagym.structure.presentation.screen.heartrate.measure.model;

/**
 * The heart rate zones, lowest first. Each zone takes a share (in percent) of the max heart rate;
 * the shares add up to 100.
 */
public enum HeartRateZone {
    WARM_UP(60, "#9E9E9E"),
    FAT_BURN(10, "#2196F3"),
    ENDURANCE(10, "#4CAF50"),
    ANAEROBIC(10, "#FF9800"),
    MAXIMUM(10, "#F44336");

    private final int percentage;
    public final String colorHex;

    HeartRateZone(int percentage, String colorHex) {
        this.percentage = percentage;
        this.colorHex = colorHex;
    }

    public int getPercentage() {
        return percentage;
    }
}
