/*
 * Runs d() again and again, moving through three steps kept in the field d. First a() checks the
 * constant and reads the version into e. Then c() reads a sample header whose size depends on e,
 * storing its time in f and its count in g. Last, b() copies g groups of 3 bytes to c and writes
 * one metadata call for them. e() must run before the first d(), since it sets c and gives it the
 * format a, and f() resets the step so the next read starts again at the file header.
 */
package r3;

import com.google.android.exoplayer2.upstream.RawResourceDataSource;

import f3.b0_2;
import f3.i0_2;

import j3.g_2;
import j3.h_2;
import j3.i_2;
import j3.s_2;
import j3.u_2;

import java.io.EOFException;
import java.io.IOException;

import u4.c0_2;
import u4.c_2;
import u4.f_2;
import u4.v_2;

import v4.r_2;

/**
 * Reads a file header, then a sample header followed by 3-byte samples, again and again. Each
 * batch is written as one sample to the single output track.
 */
public final class RawCcExtractor implements g_2 {

    // bytes written for the current sample
    private int h;
    /**
     * The format from the constructor, given to c in e().
     */
    private final b0_2 a;
    // samples still to be read for the current timestamp
    private int g;
    private final r_2 b;
    // parser state: 0 file header, 1 sample header, 2 sample bytes
    private int d;
    /**
     * Time of the current sample header, set in c() and used when b() writes the metadata.
     */
    private long f;
    /**
     * Set in e(); b() writes through it.
     */
    private u_2 c;
    // format version read from the file header
    private int e;



    public RawCcExtractor(b0_2 format) {

        this.a = format;
        // 9 bytes fits the longest header read, which is the version 1 sample header.
        this.b = new r_2(9);
        this.d = 0;

    }



    @Override
    public void release() {

        // Left blank

    }



    @Override
    public void f(long timeUs, long time) {

        // Any seek sends the parser back to state 0, so the next read expects a file header.
        this.d = 0;

    }



    @Override
    public boolean g(h_2 input) throws RawResourceDataSource.a_2, EOFException, InterruptedException, c0_2.a_2,
            c_2.a_2, f_2.a_2, u4.u_2.a_2, v_2.b_2 {

        this.b.G();
        // Reads the same 8 bytes as a(), but through l() rather than b().
        input.l(this.b.a, 0, 8);
        // Accepts the input only if the value read matches the same constant that a() requires.
        return this.b.j() == 1380139777;

    }



    private boolean a(h_2 input) throws IOException, InterruptedException {

        this.b.G();
        if (input.b(this.b.a, 0, 8, true)) {
            if (this.b.j() == 1380139777) {
                // The version comes from the same 8 bytes as the constant, and c() picks its
                // header length by it.
                this.e = this.b.y();
                return true;
            }
            // Reaching here means the constant did not match. a() returns false only when the 8
            // bytes could not be read.
            throw new IOException("Input not RawCC");
        }
        return false;

    }



    private boolean c(h_2 input) throws IOException, InterruptedException {

        long sampleTimeUs;
        this.b.G();
        int version = this.e;
        // Version 0 headers take 5 bytes and version 1 headers 9; any other version throws i0_2.
        if (version == 0) {
            if (!input.b(this.b.a, 0, 5, true)) {
                return false;
            }
            // For example, a raw value of 90000 becomes 2000000.
            sampleTimeUs = (this.b.A() * 1000L) / 45L;
        } else if (version == 1) {
            if (!input.b(this.b.a, 0, 9, true)) {
                return false;
            }
            sampleTimeUs = this.b.r();
        } else {
            throw new i0_2("Unsupported version number: " + this.e);
        }
        this.f = sampleTimeUs;
        // The count is read after the time, from the same header.
        this.g = this.b.y();
        // Reset so one sample's size never includes bytes of the one before.
        this.h = 0;
        return true;

    }



    private void b(h_2 input) throws IOException, InterruptedException {

        while (true) {
            int remainingSamples = this.g;
            if (remainingSamples > 0) {
                this.b.G();
                input.readFully(this.b.a, 0, 3);
                // Each sample is copied as exactly 3 bytes, so 4 samples leave h at 12.
                this.c.b(this.b, 3);
                this.h += 3;
                this.g = remainingSamples - 1;
            } else {
                int bytesWritten = this.h;
                // A header that announces zero samples writes no sample metadata.
                if (bytesWritten > 0) {
                    // One call covers all h bytes written since c(), timed at f.
                    this.c.a(this.f, 1, bytesWritten, 0, null);
                    return;
                }
                return;
            }
        }

    }



    @Override
    public void e(i_2 output) {

        output.j(new s_2.b_2(-9223372036854775807L));
        // c is assigned here, before c.c(a), so it has the format before b() writes anything
        // through it.
        this.c = output.a(0, 3);
        output.p();
        this.c.c(this.a);

    }



    @Override
    public int d(h_2 input, j3.r_2 seekPosition) throws IOException, InterruptedException {

        while (true) {
            int state = this.d;
            // On success the loop goes straight on to c() within the same call.
            if (state == 0) {
                if (!a(input)) {
                    return -1;
                }
                this.d = 1;
            } else if (state != 1) {
                if (state == 2) {
                    b(input);
                    this.d = 1;
                    // Returning 0 asks the caller to call again. -1 is returned only when a() or
                    // c() returns false.
                    return 0;
                }
                throw new IllegalStateException();
            } else if (c(input)) {
                this.d = 2;
            } else {
                // A failed sample header sends the next call back to the file header.
                this.d = 0;
                return -1;
            }
        }

    }

}
