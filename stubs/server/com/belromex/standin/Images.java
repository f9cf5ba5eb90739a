/*
 * Stand-in backend (see StandIn): the image hosts. Uploaded images (base64 form fields or
 * multipart files) are kept in memory under a new key and served back; any other key gets a
 * small PNG drawn from the key (a colour and stripes derived from it), and the graphic captcha is
 * drawn here too, digits as seven-segment bars so that no font is needed.
 */
package com.belromex.standin;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;

final class Images {
    static final String HOST = "http://g2.shop.example/";
    private static final Map<String, byte[]> STORED = new HashMap<>();

    private Images() {
    }

    /** Keeps an upload (base64 text, optionally with a data: prefix, or raw bytes); returns its key. */
    static String store(String folder, Object data) {
        byte[] bytes;
        if (data instanceof byte[]) bytes = (byte[]) data;
        else {
            String s = String.valueOf(data);
            s = s.substring(s.indexOf(',') + 1).replaceAll("\\s", "");
            try {
                bytes = Base64.getDecoder().decode(s);
            } catch (IllegalArgumentException e) {
                throw new StandIn.Fail(400, "图片数据无效");
            }
        }
        if (bytes.length == 0) throw new StandIn.Fail(400, "图片为空");
        String key = "upload/" + folder + "/" + (++State.S.seq) + (bytes.length > 3 && bytes[1] == 'P' ? ".png" : ".jpg");
        STORED.put(key, bytes);
        StandIn.log("stored image " + key + " (" + bytes.length + " bytes)");
        return key;
    }

    static StandIn.Reply serve(String path) throws Exception {
        String key = path.replaceAll("^/+", "");
        byte[] b = STORED.get(key.replaceAll("[?@].*$", ""));
        if (b != null) return new StandIn.Reply(key.endsWith(".png") ? "image/png" : "image/jpeg", b);
        int h = key.hashCode();
        BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0x808080 | (h & 0x7f7f7f)));
        g.fillRect(0, 0, 120, 120);
        g.setColor(new Color(0xffffff & ~h));
        for (int i = 0; i < 4; i++) if ((h >> i & 1) == 1) g.fillRect(0, i * 30 + 10, 120, 10);
        g.dispose();
        return new StandIn.Reply("image/png", png(img));
    }

    private static final int[] SEGMENTS = {0x3f, 0x06, 0x5b, 0x4f, 0x66, 0x6d, 0x7d, 0x07, 0x7f, 0x6f};

    /** A captcha picture of the digits. */
    static byte[] captcha(String digits) throws Exception {
        BufferedImage img = new BufferedImage(24 * digits.length() + 16, 40, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x2050a0));
        for (int i = 0; i < digits.length(); i++) {
            int s = SEGMENTS[digits.charAt(i) - '0'], x = 8 + i * 24, y = 6;
            int[][] bars = {{x + 3, y, 12, 3}, {x + 15, y + 2, 3, 12}, {x + 15, y + 16, 3, 12}, {x + 3, y + 27, 12, 3},
                    {x, y + 16, 3, 12}, {x, y + 2, 3, 12}, {x + 3, y + 13, 12, 3}};
            for (int k = 0; k < 7; k++) if ((s >> k & 1) == 1) g.fillRect(bars[k][0], bars[k][1], bars[k][2], bars[k][3]);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
