/*
 * Stands in for a phone's MediaExtractor and MediaMuxer on the JVM by reading and writing real MP4
 * containers. The muxer keeps each added track's format and copied samples in memory and writes
 * the file only at stop, through write, which lays out ftyp, one mdat holding each track's samples
 * back to back, then moov with each track's sample tables. The extractor's setDataSource calls
 * read, which walks the box tree into one Table per trak and rebuilds the samples from stsc, stco,
 * stsz and stts. Selecting a track then steps through its samples with advance. Both sides share
 * Track and Sample, and write emits the layout that read parses back.
 */
package start;

import static java.nio.charset.StandardCharsets.US_ASCII;

import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;
import android.media.MediaMuxer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's media files (part of the start's device, not a test): MP4 files as a phone's
 * MediaMuxer writes them and its MediaExtractor reads them, AAC audio and AVC video tracks, each
 * with its format and samples. Robolectric's extractor answers only what a test fed it and its
 * muxer writes the bare samples; a phone reads and writes the container.
 */
public final class MediaFiles {
    /**
     * The unity transform used by tkhd and mvhd: 0x10000 is 1.0 in 16.16 fixed point and
     * 0x40000000 is 1.0 in 2.30.
     */
    private static final int[] MATRIX = {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000};

    /** One sample of a track: its bytes, its time in microseconds and its flags. */
    static final class Sample {
        final byte[] data;
        final long timeUs;
        /**
         * On writing these are the caller's BufferInfo flags; read marks every sample
         * SAMPLE_FLAG_SYNC.
         */
        final int flags;

        Sample(byte[] data, long timeUs, int flags) {
            this.data = data;
            this.timeUs = timeUs;
            this.flags = flags;
        }
    }

    /** A track: its format (mime, rate and channels or size, csd-0/csd-1, durationUs) and its samples in order. */
    static final class Track {
        final MediaFormat format;
        final List<Sample> samples = new ArrayList<>();

        Track(MediaFormat format) {
            this.format = format;
        }
    }

    /** The device's extractor: the tracks of an MP4 file, one selected track's samples in turn. */
    @Implements(MediaExtractor.class)
    public static class Extractor {
        /**
         * Replaced on each setDataSource and emptied by release; it is empty before any file is
         * set.
         */
        private List<Track> tracks = new ArrayList<>();
        /**
         * -1 means no track is selected; only one track is read at a time.
         */
        private int selected = -1;
        /**
         * Index of the current sample within the selected track's list.
         */
        private int next;

        @Implementation
        protected void setDataSource(String path) throws IOException {
            tracks = read(new File(path.replaceFirst("^file://", "")));
        }

        @Implementation
        protected int getTrackCount() {
            return tracks.size();
        }

        @Implementation
        protected MediaFormat getTrackFormat(int index) {
            return tracks.get(index).format;
        }

        @Implementation
        protected void selectTrack(int index) {
            // Selecting a track, even the same one again, restarts it at its first sample.
            selected = index;
            next = 0;
        }

        @Implementation
        protected void unselectTrack(int index) {
            // The index is ignored: whichever track is selected is dropped.
            selected = -1;
        }

        @Implementation
        protected int getSampleTrackIndex() {
            // Once advance has passed the last sample this answers -1, as at end of stream.
            return current() == null ? -1 : selected;
        }

        /** The sample at the given offset; the buffer's position is then the offset and its limit the sample's end. */
        @Implementation
        protected int readSampleData(ByteBuffer buffer, int offset) {
            Sample sample = current();
            if (sample == null) {
                return -1;
            }
            buffer.clear();
            buffer.position(offset);
            buffer.put(sample.data);
            buffer.flip();
            buffer.position(offset);
            return sample.data.length;
        }

        @Implementation
        protected long getSampleTime() {
            return current() == null ? -1 : current().timeUs;
        }

        @Implementation
        protected int getSampleFlags() {
            return current() == null ? -1 : current().flags;
        }

        @Implementation
        protected boolean advance() {
            // The index is bumped even past the end, so every later call keeps returning false.
            next++;
            return current() != null;
        }

        @Implementation
        protected void release() {
            tracks = new ArrayList<>();
        }

        private Sample current() {
            // Null when nothing is selected or the index is past the track's last sample; every
            // getter above reports -1 in that case.
            return selected < 0 || next >= tracks.get(selected).samples.size() ? null : tracks.get(selected).samples.get(next);
        }
    }

    /** The device's muxer: the tracks added and their samples, written out as an MP4 file at stop. */
    @Implements(MediaMuxer.class)
    public static class Muxer {
        private File file;
        private final List<Track> tracks = new ArrayList<>();

        @Implementation
        protected void __constructor__(String path, int format) {
            // The output format argument is not looked at, so write always produces MP4.
            file = new File(path);
        }

        @Implementation
        protected int addTrack(MediaFormat format) {
            tracks.add(new Track(format));
            // Track indices are 0-based positions in the order addTrack was called;
            // writeSampleData uses them.
            return tracks.size() - 1;
        }

        /**
         * Samples are only gathered in memory, so there is nothing to begin here.
         */
        @Implementation
        protected void start() {
        }

        @Implementation
        protected void writeSampleData(int track, ByteBuffer buffer, MediaCodec.BufferInfo info) {
            // The bytes are copied, so the caller may reuse its buffer right away.
            byte[] data = new byte[info.size];
            // The duplicate leaves the caller's position and limit untouched; clear drops the
            // duplicate's own limit, so info.offset and info.size alone pick the bytes.
            ByteBuffer from = buffer.duplicate();
            from.clear();
            from.position(info.offset);
            from.get(data);
            tracks.get(track).samples.add(new Sample(data, info.presentationTimeUs, info.flags));
        }

        @Implementation
        protected void stop() {
            try {
                // Nothing reaches the disk before stop; a write failure surfaces as an unchecked
                // IllegalStateException.
                write(file, tracks);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }

        @Implementation
        protected void release() {
        }
    }

    // ---- writing

    /** A box being written: its size (filled in at the end), its type, then its fields. */
    private static final class Box extends ByteArrayOutputStream {
        Box(String type) {
            // A 0 is written as a placeholder for the size until done patches it, then the
            // four-character type.
            i32(0).bytes(type.getBytes(US_ASCII));
        }

        Box i8(int value) {
            // ByteArrayOutputStream.write keeps only the low 8 bits of the value.
            write(value);
            return this;
        }

        Box i16(int value) {
            // Big-endian, high byte first.
            return i8(value >> 8).i8(value);
        }

        /**
         * Takes a long so that unsigned 32-bit fields such as timescale fit; bits above 32 are
         * dropped. For example, 0x12345678 is written as 12 34 56 78.
         */
        Box i32(long value) {
            return i16((int) (value >> 16)).i16((int) value);
        }

        Box bytes(byte[] bytes) {
            writeBytes(bytes);
            return this;
        }

        Box zeros(int count) {
            return bytes(new byte[count]);
        }

        Box matrix() {
            for (int value : MATRIX) {
                i32(value);
            }
            return this;
        }

        byte[] done() {
            byte[] box = toByteArray();
            // ByteBuffer writes big-endian by default, so the size field counts the whole box
            // including its 8-byte header. A stco with three 32-bit fields comes to 20.
            ByteBuffer.wrap(box).putInt(0, box.length);
            return box;
        }
    }

    /** Writes the tracks as an MP4 file: ftyp, the samples in one mdat (a chunk a track), then moov. */
    static void write(File file, List<Track> tracks) throws IOException {
        // Major brand isom, minor version 512, then the compatible brands.
        byte[] ftyp = new Box("ftyp").bytes("isom".getBytes(US_ASCII)).i32(512).bytes("isomiso2mp41".getBytes(US_ASCII)).done();
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        Box moov = new Box("moov");
        List<byte[]> traks = new ArrayList<>();
        // The longest track's length in ms, which becomes mvhd's duration at timescale 1000.
        long movieMs = 0;
        for (int i = 0; i < tracks.size(); i++) {
            Track track = tracks.get(i);
            boolean audio = track.format.getString(MediaFormat.KEY_MIME).startsWith("audio/");
            // With the sample rate as the timescale, one tick is one audio sample; video uses
            // 90000 ticks a second.
            long timescale = audio ? track.format.getInteger(MediaFormat.KEY_SAMPLE_RATE) : 90000;
            int count = track.samples.size();
            // each sample lasts until the next; the last until the track's duration, or as the one before (an AAC frame's 1024 samples at first)
            long[] deltas = new long[count];
            for (int s = 0; s + 1 < count; s++) {
                // Integer division truncates. For example, samples at 0 and 23220 µs at 44100 Hz
                // give 23220 * 44100 / 1000000 = 1024.
                deltas[s] = (track.samples.get(s + 1).timeUs - track.samples.get(s).timeUs) * timescale / 1000000;
            }
            if (count > 0) {
                long last = track.samples.get(count - 1).timeUs;
                // The format's duration is used only when it lies past the last sample's time.
                deltas[count - 1] = track.format.containsKey(MediaFormat.KEY_DURATION) && track.format.getLong(MediaFormat.KEY_DURATION) > last
                        ? (track.format.getLong(MediaFormat.KEY_DURATION) - last) * timescale / 1000000
                        : count > 1 ? deltas[count - 2] : 1024;
            }
            long duration = 0;
            Box stts = new Box("stts").i32(0);
            List<long[]> runs = new ArrayList<>();
            for (long delta : deltas) {
                duration += delta;
                // Consecutive equal deltas share one stts entry of (count, delta). For example,
                // deltas 1024, 1024, 1024, 512 give (3, 1024) and (1, 512), for a duration of
                // 3584.
                if (runs.isEmpty() || runs.get(runs.size() - 1)[1] != delta) {
                    runs.add(new long[]{0, delta});
                }
                runs.get(runs.size() - 1)[0]++;
            }
            stts.i32(runs.size());
            for (long[] run : runs) {
                stts.i32(run[0]).i32(run[1]);
            }
            // A sample size of 0 means every sample's size follows in the list.
            Box stsz = new Box("stsz").i32(0).i32(0).i32(count);
            // This track's single chunk starts after ftyp, the 8-byte mdat header and the bytes of
            // the earlier tracks. It holds only because the file is laid out in that order below.
            long offset = ftyp.length + 8 + data.size();
            for (Sample sample : track.samples) {
                stsz.i32(sample.data.length);
                data.writeBytes(sample.data);
            }
            long ms = duration * 1000 / timescale;
            movieMs = Math.max(movieMs, ms);
            int width = audio ? 0 : track.format.getInteger(MediaFormat.KEY_WIDTH);
            int height = audio ? 0 : track.format.getInteger(MediaFormat.KEY_HEIGHT);
            // One sample description; one stsc entry (first chunk 1, all count samples,
            // description 1); and one stco offset. Together they put the whole track in a single
            // chunk.
            byte[] stbl = new Box("stbl").bytes(new Box("stsd").i32(0).i32(1).bytes(entry(track.format)).done()).bytes(stts.done())
                    .bytes(new Box("stsc").i32(0).i32(1).i32(1).i32(count).i32(1).done()).bytes(stsz.done())
                    .bytes(new Box("stco").i32(0).i32(1).i32(offset).done()).done();
            // smhd for sound; otherwise vmhd with flags 1 and zeroed graphics mode and colour. The
            // single url entry has flags 1, meaning the media is in this same file.
            byte[] minf = new Box("minf").bytes(audio ? new Box("smhd").i32(0).i32(0).done() : new Box("vmhd").i32(1).zeros(8).done())
                    .bytes(new Box("dinf").bytes(new Box("dref").i32(0).i32(1).bytes(new Box("url ").i32(1).done()).done()).done())
                    .bytes(stbl).done();
            // Version 0 mdhd: zero creation and modification times, then timescale, duration and
            // the packed language code. In hdlr, 13 zeros cover the 12 reserved bytes plus an
            // empty name's terminating zero.
            byte[] mdia = new Box("mdia").bytes(new Box("mdhd").i32(0).i32(0).i32(0).i32(timescale).i32(duration).i16(0x55c4).i16(0).done())
                    .bytes(new Box("hdlr").i32(0).i32(0).bytes((audio ? "soun" : "vide").getBytes(US_ASCII)).zeros(13).done())
                    .bytes(minf).done();
            // Flags 3 mark the track enabled and in the movie. Track IDs are 1-based, the duration
            // is in the movie's ms, and volume 1.0 is set for audio only. Width and height are
            // stored in 16.16.
            traks.add(new Box("trak").bytes(new Box("tkhd").i32(3).i32(0).i32(0).i32(i + 1).i32(0).i32(ms).zeros(8).i16(0).i16(0)
                    .i16(audio ? 0x100 : 0).i16(0).matrix().i32((long) width << 16).i32((long) height << 16).done()).bytes(mdia).done());
        }
        // Rate 1.0 and volume 1.0; the last field is the next free track ID, one past the highest
        // one used.
        moov.bytes(new Box("mvhd").i32(0).i32(0).i32(0).i32(1000).i32(movieMs).i32(0x10000).i16(0x100).zeros(10).matrix().zeros(24)
                .i32(tracks.size() + 1).done());
        for (byte[] trak : traks) {
            moov.bytes(trak);
        }
        ByteArrayOutputStream mp4 = new ByteArrayOutputStream();
        mp4.writeBytes(ftyp);
        // The mdat size counts its own 8-byte header.
        mp4.writeBytes(ByteBuffer.allocate(8).putInt(8 + data.size()).put("mdat".getBytes(US_ASCII)).array());
        mp4.writeBytes(data.toByteArray());
        // moov comes last, so its size cannot shift the chunk offsets computed for mdat.
        mp4.writeBytes(moov.done());
        Files.write(file.toPath(), mp4.toByteArray());
    }

    /** The sample description: mp4a with its esds (the AudioSpecificConfig, csd-0), or avc1 with its avcC (SPS and PPS, csd-0 and csd-1). */
    private static byte[] entry(MediaFormat format) {
        if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
            byte[] config = csd(format, "csd-0");
            int n = config.length;
            // ES descriptor (tag 3) with ES_ID 1; DecoderConfig (tag 4) with object type 0x40 and
            // an audio stream type byte, then 11 zero bytes for buffer size and bitrates; csd-0 as
            // tag 5; an SLConfig (tag 6). Each length is one byte, so csd-0 must stay at or under
            // 104 bytes to keep 23 + n below 128.
            byte[] esds = new Box("esds").i32(0).i8(3).i8(23 + n).i16(1).i8(0).i8(4).i8(15 + n).i8(0x40).i8(0x15).zeros(11)
                    .i8(5).i8(n).bytes(config).i8(6).i8(1).i8(2).done();
            // Reserved bytes and data reference 1, then channels, 16-bit sample size, and the rate
            // in 16.16.
            return new Box("mp4a").zeros(6).i16(1).zeros(8).i16(format.getInteger(MediaFormat.KEY_CHANNEL_COUNT)).i16(16).i32(0)
                    .i32((long) format.getInteger(MediaFormat.KEY_SAMPLE_RATE) << 16).bytes(esds).done();
        }
        byte[] sps = csd(format, "csd-0");
        byte[] pps = csd(format, "csd-1");
        // Drops the 4-byte start code that the csd buffers carry, as startCode adds on reading.
        sps = java.util.Arrays.copyOfRange(sps, 4, sps.length);
        pps = java.util.Arrays.copyOfRange(pps, 4, pps.length);
        // Profile, compatibility and level come from the SPS bytes after its NAL header. 0xff asks
        // for 4-byte NAL lengths and 0xe1 announces one SPS; one PPS follows.
        byte[] avcc = new Box("avcC").i8(1).i8(sps[1]).i8(sps[2]).i8(sps[3]).i8(0xff).i8(0xe1).i16(sps.length).bytes(sps)
                .i8(1).i16(pps.length).bytes(pps).done();
        // Width and height, 72 dpi in 16.16 both ways, one frame per sample, an empty 32-byte
        // compressor name, depth 24, then -1.
        return new Box("avc1").zeros(6).i16(1).zeros(16).i16(format.getInteger(MediaFormat.KEY_WIDTH)).i16(format.getInteger(MediaFormat.KEY_HEIGHT))
                .i32(0x480000).i32(0x480000).i32(0).i16(1).zeros(32).i16(0x18).i16(0xffff).bytes(avcc).done();
    }

    private static byte[] csd(MediaFormat format, String name) {
        // The duplicate keeps the format's own buffer position; the bytes from position to limit
        // are copied.
        ByteBuffer buffer = format.getByteBuffer(name).duplicate();
        byte[] bytes = new byte[buffer.remaining()];
        buffer.get(bytes);
        return bytes;
    }

    // ---- reading

    /** What a track's boxes say, while they are read. */
    private static final class Table {
        final MediaFormat format = new MediaFormat();
        /**
         * 1 rather than 0, so that a track without mdhd does not divide by zero in read.
         */
        long timescale = 1;
        long duration;
        /**
         * Flattened (count, delta) pairs; stsc holds (first chunk, samples per chunk, description)
         * triples, sizes one entry per sample, and chunks the file offsets.
         */
        long[] stts = new long[0];
        long[] stsc = new long[0];
        long[] sizes = new long[0];
        long[] chunks = new long[0];
    }

    /** Reads an MP4 file's tracks: each one's format and samples. */
    static List<Track> read(File file) throws IOException {
        byte[] bytes = Files.readAllBytes(file.toPath());
        ByteBuffer mp4 = ByteBuffer.wrap(bytes);
        List<Table> tables = new ArrayList<>();
        walk(mp4, 0, bytes.length, tables);
        List<Track> tracks = new ArrayList<>();
        for (Table table : tables) {
            // Duration in µs. For example, 3584 ticks at 44100 give 81269.
            table.format.setLong(MediaFormat.KEY_DURATION, table.duration * 1000000 / table.timescale);
            Track track = new Track(table.format);
            int sample = 0;
            long time = 0;
            int run = 0;
            // How many samples remain in the current stts run.
            long left = table.stts.length > 1 ? table.stts[0] : 0;
            for (int chunk = 0; chunk < table.chunks.length; chunk++) {
                // the samples a chunk holds: the last stsc entry whose first chunk is at or before it
                long perChunk = 0;
                // stsc chunk numbers are 1-based, hence chunk + 1.
                for (int e = 0; e + 2 < table.stsc.length && table.stsc[e] <= chunk + 1; e += 3) {
                    perChunk = table.stsc[e + 1];
                }
                // The whole file is in memory, so the offsets fit an int index.
                int at = (int) table.chunks[chunk];
                for (long s = 0; s < perChunk && sample < table.sizes.length; s++, sample++) {
                    byte[] data = java.util.Arrays.copyOfRange(bytes, at, at + (int) table.sizes[sample]);
                    at += data.length;
                    // Every sample, video included, is flagged as a sync sample.
                    track.samples.add(new Sample(data, time * 1000000 / table.timescale, MediaExtractor.SAMPLE_FLAG_SYNC));
                    // Moves on to the next run when one is used up. With runs (3, 1024) and (1,
                    // 512), the times are 0, 1024, 2048, then 3072 with run 2 starting.
                    while (left == 0 && run + 2 < table.stts.length) {
                        run += 2;
                        left = table.stts[run];
                    }
                    time += run + 1 < table.stts.length ? table.stts[run + 1] : 0;
                    left--;
                }
            }
            tracks.add(track);
        }
        return tracks;
    }

    private static void walk(ByteBuffer mp4, int at, int end, List<Table> tables) {
        while (at + 8 <= end) {
            // Read unsigned; sizes below 8 (including 0 and 1) make the box run to the end of its
            // range, and every box is clamped to its parent's end.
            long size = mp4.getInt(at) & 0xffffffffL;
            String type = new String(mp4.array(), at + 4, 4, US_ASCII);
            int body = at + 8;
            int next = size < 8 ? end : (int) Math.min(end, at + size);
            // Boxes inside a trak fill the Table that trak added last.
            Table table = tables.isEmpty() ? null : tables.get(tables.size() - 1);
            switch (type) {
                case "trak":
                    tables.add(new Table());
                    // The Table is added before its children are walked, so their boxes fill it.
                    walk(mp4, body, next, tables);
                    break;
                case "moov":
                case "mdia":
                case "minf":
                case "stbl":
                    walk(mp4, body, next, tables);
                    break;
                case "mdhd":
                    // Version 1 has 64-bit creation and modification times, which puts timescale
                    // at +20 and an 8-byte duration at +24; version 0 puts them at +12 and +16.
                    boolean wide = mp4.get(body) == 1;
                    table.timescale = mp4.getInt(body + (wide ? 20 : 12)) & 0xffffffffL;
                    table.duration = wide ? mp4.getLong(body + 24) : mp4.getInt(body + 16) & 0xffffffffL;
                    break;
                case "stsd":
                    // body + 8 skips version, flags and the entry count; only the first
                    // description is read.
                    describe(mp4, body + 8, table.format);
                    break;
                case "stts":
                    // The entry count is at body + 4, with two numbers per entry.
                    table.stts = numbers(mp4, body + 8, (mp4.getInt(body + 4) & 0xffffffffL) * 2, 4);
                    break;
                case "stsc":
                    table.stsc = numbers(mp4, body + 8, (mp4.getInt(body + 4) & 0xffffffffL) * 3, 4);
                    break;
                case "stsz":
                    long uniform = mp4.getInt(body + 4) & 0xffffffffL;
                    long count = mp4.getInt(body + 8) & 0xffffffffL;
                    // A nonzero uniform size means there is no table: every sample has that size.
                    table.sizes = uniform == 0 ? numbers(mp4, body + 12, count, 4) : new long[(int) count];
                    if (uniform != 0) {
                        java.util.Arrays.fill(table.sizes, uniform);
                    }
                    break;
                case "stco":
                case "co64":
                    // stco holds 32-bit offsets, co64 64-bit ones.
                    table.chunks = numbers(mp4, body + 8, mp4.getInt(body + 4) & 0xffffffffL, type.equals("stco") ? 4 : 8);
                    break;
                default:
                    break;
            }
            at = next;
        }
    }

    private static long[] numbers(ByteBuffer mp4, int at, long count, int width) {
        long[] numbers = new long[(int) count];
        for (int i = 0; i < count; i++) {
            // Big-endian, with 32-bit values read as unsigned.
            numbers[i] = width == 8 ? mp4.getLong(at + i * 8) : mp4.getInt(at + i * 4) & 0xffffffffL;
        }
        return numbers;
    }

    /** The first sample description's format: AAC (mp4a, its esds) or AVC (avc1, its avcC); another kind by its name. */
    private static void describe(ByteBuffer mp4, int entry, MediaFormat format) {
        // The entry's own size bounds the search for its child box.
        int end = entry + mp4.getInt(entry);
        String kind = new String(mp4.array(), entry + 4, 4, US_ASCII);
        if (kind.equals("mp4a")) {
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_AUDIO_AAC);
            // Channels sit after the 8-byte header, 8 bytes of reserved and reference fields and 8
            // more reserved bytes; the 16.16 rate is at +32, and children start at +36.
            format.setInteger(MediaFormat.KEY_CHANNEL_COUNT, mp4.getShort(entry + 24));
            format.setInteger(MediaFormat.KEY_SAMPLE_RATE, mp4.getInt(entry + 32) >>> 16);
            int esds = find(mp4, entry + 36, end, "esds");
            // the descriptors: ES (3) holds DecoderConfig (4), which holds DecoderSpecificInfo (5)
            for (int at = esds + 12; esds > 0 && at < end; ) {
                int tag = mp4.get(at++) & 0xff;
                int length = 0;
                int b;
                // Expandable length: 7 bits per byte, where a set top bit means another byte
                // follows. For example, 80 80 80 17 gives 23.
                do {
                    b = mp4.get(at++) & 0xff;
                    length = length << 7 | b & 0x7f;
                } while ((b & 0x80) != 0);
                if (tag == 3) {
                    int flags = mp4.get(at + 2) & 0xff;
                    // Steps past ES_ID, the flags byte, and the optional fields that the flags
                    // byte turns on.
                    at += 3 + ((flags & 0x80) != 0 ? 2 : 0) + ((flags & 0x40) != 0 ? 1 + (mp4.get(at + 3) & 0xff) : 0) + ((flags & 0x20) != 0 ? 2 : 0);
                } else if (tag == 4) {
                    // Skips DecoderConfig's 13 fixed bytes to reach its child.
                    at += 13;
                } else if (tag == 5) {
                    format.setByteBuffer("csd-0", ByteBuffer.wrap(java.util.Arrays.copyOfRange(mp4.array(), at, at + length)));
                    break;
                } else {
                    at += length;
                }
            }
        } else if (kind.equals("avc1")) {
            format.setString(MediaFormat.KEY_MIME, MediaFormat.MIMETYPE_VIDEO_AVC);
            // Width and height are at +32 and +34, and children follow the 86-byte visual sample
            // entry.
            format.setInteger(MediaFormat.KEY_WIDTH, mp4.getShort(entry + 32) & 0xffff);
            format.setInteger(MediaFormat.KEY_HEIGHT, mp4.getShort(entry + 34) & 0xffff);
            int avcc = find(mp4, entry + 86, end, "avcC");
            if (avcc > 0) {
                // After the header and six fixed avcC bytes come the first SPS length and the SPS,
                // then the PPS count byte, the PPS length and the PPS; only the first of each is
                // read.
                int spsLength = mp4.getShort(avcc + 14) & 0xffff;
                int pps = avcc + 16 + spsLength + 1;
                format.setByteBuffer("csd-0", startCode(mp4, avcc + 16, spsLength));
                format.setByteBuffer("csd-1", startCode(mp4, pps + 2, mp4.getShort(pps) & 0xffff));
            }
        } else {
            format.setString(MediaFormat.KEY_MIME, "application/" + kind.trim());
        }
    }

    private static ByteBuffer startCode(ByteBuffer mp4, int at, int length) {
        // Prefixes the four-byte start code 00 00 00 01, the form write strips off again.
        return ByteBuffer.allocate(4 + length).putInt(1).put(mp4.array(), at, length).flip();
    }

    /** Where a child box of the given type starts in the range, or -1. */
    private static int find(ByteBuffer mp4, int at, int end, String type) {
        while (at + 8 <= end) {
            if (new String(mp4.array(), at + 4, 4, US_ASCII).equals(type)) {
                return at;
            }
            int size = mp4.getInt(at);
            // Stops on a size below 8, which would otherwise loop forever or step backwards.
            if (size < 8) {
                return -1;
            }
            at += size;
        }
        return -1;
    }
}
