package b.a.a.a.u.d;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * Stand-in for the analytics library's events storage: one working file and a folder of files
 * waiting to be sent.
 */
public interface i {
    /** Bytes in the working file. */
    int a();

    /** Appends to the working file. */
    void a(byte[] data) throws IOException;

    /** Moves the working file into the waiting folder under this name. */
    void a(String name) throws IOException;

    /** The waiting files, oldest first. */
    List<File> b();

    /** Deletes these waiting files. */
    void a(List<File> files);

    /** Deletes the working file. */
    void c();
}
