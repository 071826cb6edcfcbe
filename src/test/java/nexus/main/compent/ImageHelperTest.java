/*
 * Checks that ImageHelper.mergeImage stacks two images when its flag is false and places them side
 * by side when it is true. Each merged size is the sum along the joining axis and the larger of
 * the two sizes across it, and any area neither image covers is white.
 */
package nexus.main.compent;

import static org.junit.Assert.assertEquals;

import java.awt.Color;
import java.awt.image.BufferedImage;

import org.junit.Test;

public class ImageHelperTest {

    static BufferedImage Filled(int width, int height, Color color) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < width; x++) {
            for (int y = 0; y < height; y++) {
                image.setRGB(x, y, color.getRGB());
            }
        }
        return image;
    }

    @Test
    public void mergesAboveOrBeside() {
        // Red is 4 by 2 and blue is 2 by 3, so the two cases give different sizes.
        BufferedImage red = Filled(4, 2, Color.RED);
        BufferedImage blue = Filled(2, 3, Color.BLUE);
        // Stacked, the result is max(4, 2) = 4 wide and 2 + 3 = 5 tall; (3, 1) lies in red's
        // bottom row, (1, 4) lies in blue, and (3, 4) lies to the right of the narrower blue, so
        // it stays white.
        BufferedImage above = ImageHelper.mergeImage(false, red, blue);
        assertEquals(4, above.getWidth());
        assertEquals(5, above.getHeight());
        assertEquals(Color.RED.getRGB(), above.getRGB(3, 1));
        assertEquals(Color.BLUE.getRGB(), above.getRGB(1, 4));
        assertEquals(Color.WHITE.getRGB(), above.getRGB(3, 4));
        // Side by side, the result is 4 + 2 = 6 wide and max(2, 3) = 3 tall, and (5, 2) is blue's
        // bottom-right pixel.
        BufferedImage beside = ImageHelper.mergeImage(true, red, blue);
        assertEquals(6, beside.getWidth());
        assertEquals(3, beside.getHeight());
        assertEquals(Color.BLUE.getRGB(), beside.getRGB(5, 2));
    }
}
