/*
 * Stand-in replacement server for the merchant app's backend, used by the tests and the start
 * command. This class draws the pictures the server itself serves: plain solid-colour PNGs for
 * the seed pictures, and the shop's mini-program code as a QR code PNG.
 */
package com.vallarex.stubs.server;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

final class Pictures {

    private Pictures() {
    }

    /** A w x h PNG of one colour given as "#RRGGBB". */
    static byte[] solid(int w, int h, String color) {
        int rgb = Integer.parseInt(color.replace("#", ""), 16);
        int[] pixels = new int[w * h];
        java.util.Arrays.fill(pixels, rgb);
        return png(w, h, pixels);
    }

    /** A PNG of the text's QR code, each module `scale` pixels, with a 4-module quiet zone. */
    static byte[] qr(String text, int scale) {
        boolean[][] m = QrCode.encode(text.getBytes(StandardCharsets.UTF_8));
        int n = m.length + 8;
        int size = n * scale;
        int[] pixels = new int[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                int mx = x / scale - 4;
                int my = y / scale - 4;
                boolean dark = mx >= 0 && my >= 0 && mx < m.length && my < m.length && m[my][mx];
                pixels[y * size + x] = dark ? 0x000000 : 0xFFFFFF;
            }
        }
        return png(size, size, pixels);
    }

    static byte[] png(int w, int h, int[] rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    int p = rgb[y * w + x];
                    raw.write((p >> 16) & 0xFF);
                    raw.write((p >> 8) & 0xFF);
                    raw.write(p & 0xFF);
                }
            }
            Deflater deflater = new Deflater();
            deflater.setInput(raw.toByteArray());
            deflater.finish();
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            while (!deflater.finished()) {
                int n = deflater.deflate(buf);
                z.write(buf, 0, n);
            }
            deflater.end();

            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.writeByte(8);   // bit depth
            d.writeByte(2);   // colour type RGB
            d.writeByte(0);
            d.writeByte(0);
            d.writeByte(0);
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        d.writeInt(data.length);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /**
     * A small QR code encoder: byte mode, error correction level L, versions 1 to 5 (up to 106
     * bytes, one error-correction block), mask 0.
     */
    static final class QrCode {
        private static final int[] DATA_CODEWORDS = {0, 19, 34, 55, 80, 108};
        private static final int[] EC_CODEWORDS = {0, 7, 10, 15, 20, 26};
        private static final int[] ALIGN = {0, 0, 18, 22, 26, 30};

        static boolean[][] encode(byte[] data) {
            int version = 1;
            while (version <= 5 && data.length + 2 > DATA_CODEWORDS[version]) {
                version++;
            }
            if (version > 5) {
                throw new IllegalArgumentException("text too long for the QR code");
            }
            int dataLen = DATA_CODEWORDS[version];
            // bit stream: mode 0100, 8-bit count, bytes, terminator, padding
            BitBuffer bits = new BitBuffer();
            bits.append(0x4, 4);
            bits.append(data.length, 8);
            for (byte b : data) {
                bits.append(b & 0xFF, 8);
            }
            bits.append(0, Math.min(4, dataLen * 8 - bits.size));
            while (bits.size % 8 != 0) {
                bits.append(0, 1);
            }
            byte[] codewords = new byte[dataLen + EC_CODEWORDS[version]];
            int n = bits.size / 8;
            for (int i = 0; i < n; i++) {
                codewords[i] = (byte) bits.byteAt(i);
            }
            for (int i = n, pad = 0; i < dataLen; i++, pad++) {
                codewords[i] = (byte) (pad % 2 == 0 ? 0xEC : 0x11);
            }
            byte[] ec = reedSolomon(codewords, dataLen, EC_CODEWORDS[version]);
            System.arraycopy(ec, 0, codewords, dataLen, ec.length);

            int size = 17 + 4 * version;
            boolean[][] m = new boolean[size][size];
            boolean[][] fn = new boolean[size][size];
            for (int i = 0; i < size; i++) {
                set(m, fn, 6, i, i % 2 == 0);
                set(m, fn, i, 6, i % 2 == 0);
            }
            finder(m, fn, 0, 0);
            finder(m, fn, size - 7, 0);
            finder(m, fn, 0, size - 7);
            if (version > 1) {
                int c = ALIGN[version];
                for (int dy = -2; dy <= 2; dy++) {
                    for (int dx = -2; dx <= 2; dx++) {
                        set(m, fn, c + dx, c + dy, Math.max(Math.abs(dx), Math.abs(dy)) != 1);
                    }
                }
            }
            // reserve the format areas, then the dark module
            format(m, fn, 0);
            set(m, fn, 8, size - 8, true);

            // place the data bits in the zigzag order, mask 0 ((x + y) % 2 == 0 inverts)
            int bitIndex = 0;
            int total = codewords.length * 8;
            for (int right = size - 1; right >= 1; right -= 2) {
                if (right == 6) {
                    right = 5;
                }
                for (int vert = 0; vert < size; vert++) {
                    for (int j = 0; j < 2; j++) {
                        int x = right - j;
                        boolean upward = ((right + 1) & 2) == 0;
                        int y = upward ? size - 1 - vert : vert;
                        if (!fn[y][x]) {
                            boolean bit = bitIndex < total && ((codewords[bitIndex >>> 3] >> (7 - (bitIndex & 7))) & 1) != 0;
                            bitIndex++;
                            m[y][x] = bit ^ ((x + y) % 2 == 0);
                        }
                    }
                }
            }
            format(m, fn, 0);
            return m;
        }

        private static void finder(boolean[][] m, boolean[][] fn, int x0, int y0) {
            for (int dy = -1; dy <= 7; dy++) {
                for (int dx = -1; dx <= 7; dx++) {
                    int x = x0 + dx;
                    int y = y0 + dy;
                    if (x < 0 || y < 0 || x >= m.length || y >= m.length) {
                        continue;
                    }
                    boolean dark = dx >= 0 && dx <= 6 && dy >= 0 && dy <= 6
                            && (dx == 0 || dx == 6 || dy == 0 || dy == 6 || (dx >= 2 && dx <= 4 && dy >= 2 && dy <= 4));
                    set(m, fn, x, y, dark);
                }
            }
        }

        /** Format bits for level L (01) and the given mask, BCH-coded and masked. */
        private static void format(boolean[][] m, boolean[][] fn, int mask) {
            int size = m.length;
            int data = (1 << 3) | mask;
            int rem = data;
            for (int i = 0; i < 10; i++) {
                rem = (rem << 1) ^ (((rem >>> 9) & 1) * 0x537);
            }
            int bits = ((data << 10) | rem) ^ 0x5412;
            for (int i = 0; i <= 5; i++) {
                set(m, fn, 8, i, bit(bits, i));
            }
            set(m, fn, 8, 7, bit(bits, 6));
            set(m, fn, 8, 8, bit(bits, 7));
            set(m, fn, 7, 8, bit(bits, 8));
            for (int i = 9; i < 15; i++) {
                set(m, fn, 14 - i, 8, bit(bits, i));
            }
            for (int i = 0; i < 8; i++) {
                set(m, fn, size - 1 - i, 8, bit(bits, i));
            }
            for (int i = 8; i < 15; i++) {
                set(m, fn, 8, size - 15 + i, bit(bits, i));
            }
        }

        private static boolean bit(int v, int i) {
            return ((v >>> i) & 1) != 0;
        }

        private static void set(boolean[][] m, boolean[][] fn, int x, int y, boolean dark) {
            m[y][x] = dark;
            fn[y][x] = true;
        }

        private static byte[] reedSolomon(byte[] data, int dataLen, int degree) {
            // generator polynomial, highest coefficient first (leading 1 dropped)
            int[] gen = new int[degree];
            gen[degree - 1] = 1;
            int root = 1;
            for (int i = 0; i < degree; i++) {
                for (int j = 0; j < degree; j++) {
                    gen[j] = mul(gen[j], root);
                    if (j + 1 < degree) {
                        gen[j] ^= gen[j + 1];
                    }
                }
                root = mul(root, 0x02);
            }
            int[] rem = new int[degree];
            for (int i = 0; i < dataLen; i++) {
                int factor = (data[i] & 0xFF) ^ rem[0];
                System.arraycopy(rem, 1, rem, 0, degree - 1);
                rem[degree - 1] = 0;
                for (int j = 0; j < degree; j++) {
                    rem[j] ^= mul(gen[j], factor);
                }
            }
            byte[] out = new byte[degree];
            for (int i = 0; i < degree; i++) {
                out[i] = (byte) rem[i];
            }
            return out;
        }

        private static int mul(int x, int y) {
            int z = 0;
            for (int i = 7; i >= 0; i--) {
                z = (z << 1) ^ ((z >>> 7) * 0x11D);
                z ^= ((y >>> i) & 1) * x;
            }
            return z & 0xFF;
        }
    }

    private static final class BitBuffer {
        int size;
        private final java.util.BitSet bits = new java.util.BitSet();

        void append(int value, int len) {
            for (int i = len - 1; i >= 0; i--) {
                bits.set(size++, ((value >>> i) & 1) != 0);
            }
        }

        int byteAt(int i) {
            int v = 0;
            for (int b = 0; b < 8; b++) {
                v = (v << 1) | (bits.get(i * 8 + b) ? 1 : 0);
            }
            return v;
        }
    }
}
