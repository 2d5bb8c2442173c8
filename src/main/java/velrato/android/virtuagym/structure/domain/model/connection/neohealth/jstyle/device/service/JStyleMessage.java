package velrato.android.virtuagym.structure.domain.model.connection.neohealth.jstyle.device.service;

/**
 * One packet of the wrist band: bytes is what is written, data is what is read; both are the same
 * bytes.
 */
public final class JStyleMessage {

    public final byte[] bytes;
    public final byte[] data;

    public JStyleMessage(byte[] bytes) {
        this.bytes = bytes;
        this.data = bytes;
    }

    @Override
    public String toString() {
        StringBuilder hex = new StringBuilder();
        if (bytes != null) {
            for (byte b : bytes) {
                if (hex.length() > 0) {
                    hex.append(' ');
                }
                hex.append(String.format("%02X", b));
            }
        }
        return hex.toString();
    }
}
