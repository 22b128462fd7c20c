package b.a.a.a.u.d;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the analytics library's file events storage: the working file and the folder of
 * rolled-over files, both in one directory.
 */
public class h implements i {
    private final File workingFile;
    private final File toSendDir;

    public h(Context context, File dir, String workingFileName, String toSendDirName) {
        this.workingFile = new File(dir, workingFileName);
        this.toSendDir = new File(dir, toSendDirName);
        toSendDir.mkdirs();
    }

    @Override
    public int a() {
        return (int) workingFile.length();
    }

    @Override
    public void a(byte[] data) throws IOException {
        try (OutputStream out = new FileOutputStream(workingFile, true)) {
            out.write(data);
        }
    }

    @Override
    public void a(String name) throws IOException {
        if (!workingFile.renameTo(new File(toSendDir, name))) {
            throw new IOException("Could not roll over " + workingFile);
        }
    }

    @Override
    public List<File> b() {
        List<File> files = new ArrayList<>(Arrays.asList(toSendDir.listFiles()));
        files.sort(Comparator.comparingLong(File::lastModified));
        return files;
    }

    @Override
    public void a(List<File> files) {
        for (File file : files) {
            file.delete();
        }
    }

    @Override
    public void c() {
        workingFile.delete();
    }
}
