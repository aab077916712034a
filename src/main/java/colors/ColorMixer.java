package colors;

public final class ColorMixer {

    /** Mixes each ARGB channel as color1 * (1 - ratio) + color2 * ratio. */
    public static int blend(int color1, int color2, float ratio) {
        int result = 0;
        for (int shift = 0; shift < 32; shift += 8) {
            // Example: channels 0x00 and 0xFF at ratio 0.1 give round(25.5) = 26, 0x1A.
            int channel = Math.round(((color1 >>> shift) & 0xff) * (1 - ratio) + ((color2 >>> shift) & 0xff) * ratio);
            result |= channel << shift;
        }
        return result;
    }
}
