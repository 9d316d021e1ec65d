/*
 * Part of the platform server stand-in (see PlatformServer): the gift icon it serves at
 * https://image.<DOMAIN>/img/gift/<hd>.png, drawn once as a small PNG.
 */
package stubs.server;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

final class Images {
    private static byte[] giftIcon;

    private Images() {
    }

    static synchronized byte[] giftIcon() {
        if (giftIcon == null) {
            int size = 48;
            BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_ARGB);
            for (int y = 0; y < size; y++) {
                for (int x = 0; x < size; x++) {
                    boolean ribbon = Math.abs(x - size / 2) < 4 || Math.abs(y - size / 2) < 4;
                    image.setRGB(x, y, ribbon ? 0xFFFFD54F : 0xFFE53935);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(image, "png", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            giftIcon = out.toByteArray();
        }
        return giftIcon;
    }
}
