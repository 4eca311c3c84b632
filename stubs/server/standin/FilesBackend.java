package standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import javax.imageio.ImageIO;

/**
 * The image host of the seed data (files.example): GET of a .png path answers a PNG drawn for
 * that path (its colour comes from the path, so each image differs and stays the same), 320 wide
 * and 120..320 high by the kind of image (banner, header, other). Other paths are 404.
 */
final class FilesBackend implements StandInServer.Backend {

    @Override
    public void handle(Request request) throws IOException {
        String path = request.path();
        if (!"GET".equals(request.method()) || !path.endsWith(".png")) {
            request.respond(404, "text/plain", "no file " + path);
            return;
        }
        int height = path.contains("/banner/") ? 107 : path.contains("header") ? 160 : 213;
        BufferedImage image = new BufferedImage(320, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0x808080 | (path.hashCode() & 0x7F7F7F)));
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.dispose();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ImageIO.write(image, "png", bytes);
        request.respondBytes(200, "image/png", bytes.toByteArray());
    }
}
