/*
 * Checks blend per channel: with ratio 0.1, the channel pair 0x00 and 0xFF gives 255 × 0.1 = 25.5,
 * which rounds to 26, or 0x1A.
 */
package colors;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class ColorMixerTest {

    @Test
    public void mixesEachArgbChannel() {
        assertEquals(0xFF1A1A1A, ColorMixer.blend(0xFF000000, 0xFFFFFFFF, 0.1f));
        assertEquals(0xFFE6E6E6, ColorMixer.blend(0xFFFFFFFF, 0xFF000000, 0.1f));
        assertEquals(0x80402010, ColorMixer.blend(0x00000000, 0xFF804020, 0.5f));
    }
}
