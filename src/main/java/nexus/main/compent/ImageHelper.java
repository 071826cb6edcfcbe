/*
 * Composes several images into one RGB image.
 */
package nexus.main.compent;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

public class ImageHelper {

    /**
     * One image holding all of images, side by side for horizontal and one above the other
     * otherwise, on white.
     */
    public static BufferedImage mergeImage(boolean horizontal, BufferedImage... images) {
        // Horizontal sums widths and keeps the tallest height. For example, 300x200 and 400x250
        // give 700x250 side by side and 400x450 stacked. With no images both stay zero, and the
        // BufferedImage constructor then throws IllegalArgumentException.
        int width = 0;
        int height = 0;
        for (BufferedImage image : images) {
            width = horizontal ? width + image.getWidth() : Math.max(width, image.getWidth());
            height = horizontal ? Math.max(height, image.getHeight()) : height + image.getHeight();
        }
        // TYPE_INT_RGB has no alpha, so the white fill shows wherever a smaller image leaves
        // space.
        BufferedImage merged = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D graphics = merged.createGraphics();
        graphics.setColor(Color.WHITE);
        graphics.fillRect(0, 0, width, height);
        int offset = 0;
        for (BufferedImage image : images) {
            graphics.drawImage(image, horizontal ? offset : 0, horizontal ? 0 : offset, null);
            // Each image's own size moves the offset, so images abut with no gap.
            offset += horizontal ? image.getWidth() : image.getHeight();
        }
        graphics.dispose();
        return merged;
    }
}
