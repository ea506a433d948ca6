package com.bx.imagepicker.imagepick.crop;

import android.annotation.SuppressLint;

import com.bx.soraka.trace.core.AppMethodBeat;

import java.io.IOException;
import java.io.InputStream;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;

@SuppressLint("ExifInterface")
public class ImageHeaderParser {

    public static final byte[] exifHeader;

    public static final int[] bytesPerFormat;

    public final Reader reader;

    public ImageHeaderParser(InputStream is) {
        AppMethodBeat.i(12356);
        this.reader = new StreamReader(is);
        AppMethodBeat.o(12356);
    }

    public static int parseExifOrientation(RandomAccessReader reader) {
        AppMethodBeat.i(12364);
        ByteOrder byteOrder;

        short magicNumber = reader.readShort(6);
        switch (magicNumber) {
            case 0x4d4d: // motorola - big endian
                byteOrder = ByteOrder.BIG_ENDIAN;
                break;
            case 0x4949: // intel - little endian
                byteOrder = ByteOrder.LITTLE_ENDIAN;
                break;
            default:
                byteOrder = ByteOrder.BIG_ENDIAN;
                break;
        }

        reader.setByteOrder(byteOrder);

        int firstIfdOffset = reader.readInt(10) + 6;

        int tagCount = reader.readShort(firstIfdOffset);

        for (int i = 0; i < tagCount; i++) {
            int tagOffset = getEntryOffset(firstIfdOffset, i);
            int tagType = reader.readShort(tagOffset);
            if (tagType != 0x0112) {
                continue;
            }

            int formatCode = reader.readShort(tagOffset + 2);
            if (formatCode < 1 || formatCode > 12) {
                continue;
            }
            int componentCount = reader.readInt(tagOffset + 4);
            if (componentCount < 0) {
                continue;
            }
            int byteCount = componentCount * bytesPerFormat[formatCode];
            if (byteCount > 4) {
                continue;
            }
            int tagValueOffset = tagOffset + 8;
            if (tagValueOffset < 0 || tagValueOffset > reader.remaining()) {
                continue;
            }
            if (byteCount < 0 || tagValueOffset + byteCount > reader.remaining()) {
                continue;
            }

            int val = reader.readShort(tagValueOffset);
            AppMethodBeat.o(12364);
            return val;
        }
        AppMethodBeat.o(12364);
        return -1;
    }

    public int getOrientation() throws IOException {
        AppMethodBeat.i(12357);
        final int magicNumber = reader.getUInt16();

        if (!isSupportedHeader(magicNumber)) {
            AppMethodBeat.o(12357);
            return -1;
        }

        int exifSegmentLength = findExifSegmentLength();
        if (exifSegmentLength < 0) {
            AppMethodBeat.o(12357);
            return -1;
        }

        byte[] exifData = new byte[exifSegmentLength];
        int read = readExifData(exifData, exifSegmentLength);
        AppMethodBeat.o(12357);
        return read;
    }

    public final boolean hasExifHeader(byte[] data, int segmentLength) {
        boolean result = (data != null && segmentLength > exifHeader.length);
        if (result) {
            for (int i = 0; i < exifHeader.length; i++) {
                if (data[i] != exifHeader[i]) {
                    result = false;
                    break;
                }
            }
        }

        return result;
    }

    public final int findExifSegmentLength() throws IOException {
        AppMethodBeat.i(12361);
        while (true) {
            if (reader.getUInt8() != 0xFF) {
                AppMethodBeat.o(12361);
                return -1;
            }
            short segmentId = reader.getUInt8();

            if (segmentId == 0xDA) {
                AppMethodBeat.o(12361);
                return -1;
            } else if (segmentId == 0xD9) {
                AppMethodBeat.o(12361);
                return -1;
            } else {
                int segmentLength = reader.getUInt16() - 2;
                if (segmentId == 0xE1) {
                    AppMethodBeat.o(12361);
                    return segmentLength;
                }

                long skipped = reader.skip(segmentLength);

                if (skipped != segmentLength) {
                    AppMethodBeat.o(12361);
                    return -1;
                }
            }
        }
    }

    public final int readExifData(byte[] tempArray, int exifSegmentLength) throws IOException {
        AppMethodBeat.i(12358);
        int read = reader.read(tempArray, exifSegmentLength);

        if (read != exifSegmentLength) {
            AppMethodBeat.o(12358);
            return -1;
        }

        if (hasExifHeader(tempArray, exifSegmentLength)) {
            RandomAccessReader reader = new RandomAccessReader(tempArray, exifSegmentLength);
            int orientation = parseExifOrientation(reader);
            AppMethodBeat.o(12358);
            return orientation;
        } else {
            AppMethodBeat.o(12358);
            return -1;
        }
    }

    public static int getEntryOffset(int offsetToTiffHeader, int entryNumber) {
        int firstEntryOffset = offsetToTiffHeader + 2;
        int entryOffset = 12 * entryNumber;
        return firstEntryOffset + entryOffset;
    }

    public static boolean isSupportedHeader(int header) {
        return ((header & 0xFFD8) == 0xFFD8)
                || header == 0x4D4D /* big endian header */
                || header == 0x4949 /* little endian header */;
    }

    public interface Reader {
        int getUInt16() throws IOException;

        short getUInt8() throws IOException;

        long skip(long total) throws IOException;

        int read(byte[] buffer, int byteCount) throws IOException;
    }

    public static class StreamReader implements Reader {
        public final InputStream is;

        public StreamReader(InputStream is) {
            this.is = is;
        }

        @Override
        public int getUInt16() throws IOException {
            AppMethodBeat.i(12342);
            int firstByte = is.read();
            int secondByte = is.read();

            int b = ((firstByte << 8) & 0xFF00) | (secondByte & 0xFF);
            AppMethodBeat.o(12342);
            return b;
        }

        @Override
        public short getUInt8() throws IOException {
            AppMethodBeat.i(12345);
            short read = (short) (is.read() & 0xFF);
            AppMethodBeat.o(12345);
            return read;
        }

        @Override
        public long skip(long total) throws IOException {
            AppMethodBeat.i(12348);
            if (total < 0) {
                AppMethodBeat.o(12348);
                return 0;
            }

            long toSkip = total;
            while (toSkip > 0) {
                long skipped = is.skip(toSkip);
                if (skipped <= 0) {
                    if (is.read() == -1) {
                        break;
                    } else {
                        skipped = 1;
                    }
                }
                toSkip -= skipped;
            }

            long l = total - toSkip;
            AppMethodBeat.o(12348);
            return l;
        }

        @Override
        public int read(byte[] buffer, int byteCount) throws IOException {
            AppMethodBeat.i(12352);
            int toRead = byteCount;
            int read;
            while (toRead > 0 && ((read = is.read(buffer, byteCount - toRead, toRead)) != -1)) {
                toRead -= read;
            }

            int i = byteCount - toRead;
            AppMethodBeat.o(12352);
            return i;
        }
    }

    public static class RandomAccessReader {
        public final ByteBuffer data;

        public RandomAccessReader(byte[] data, int length) {
            AppMethodBeat.i(12327);
            this.data = (ByteBuffer) ((Buffer) ByteBuffer.wrap(data).order(ByteOrder.BIG_ENDIAN)).limit(length);
            AppMethodBeat.o(12327);
        }

        public void setByteOrder(ByteOrder byteOrder) {
            AppMethodBeat.i(12330);
            data.order(byteOrder);
            AppMethodBeat.o(12330);
        }

        public int remaining() {
            AppMethodBeat.i(12332);
            int remaining = data.remaining();
            AppMethodBeat.o(12332);
            return remaining;
        }

        public int readInt(int offset) {
            AppMethodBeat.i(12335);
            int i = isAvailable(offset, 4) ? data.getInt(offset) : -1;
            AppMethodBeat.o(12335);
            return i;
        }

        public short readShort(int offset) {
            AppMethodBeat.i(12338);
            short i = isAvailable(offset, 2) ? data.getShort(offset) : (short) -1;
            AppMethodBeat.o(12338);
            return i;
        }

        private boolean isAvailable(int offset, int byteSize) {
            return offset >= 0 && data.limit() - offset >= byteSize;
        }
    }

    static {
        AppMethodBeat.i(12370);
        exifHeader = "Exif\u0000\u0000".getBytes(StandardCharsets.UTF_8);
        bytesPerFormat = new int[] {0, 1, 1, 2, 4, 8, 1, 1, 2, 4, 8, 4, 8};
        AppMethodBeat.o(12370);
    }
}
