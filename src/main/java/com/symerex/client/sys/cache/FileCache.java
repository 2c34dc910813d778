/*
 * Stores named byte blobs as files in the app's private files directory, passing each name through
 * FileNameSanitizer before it touches disk, and reports each outcome to an optional FileListener.
 * clear, openFile and writeFile share one pattern: a local error string is set when something
 * fails, and the finally block calls listener.onName with that text, or onOpen or onData on
 * success. Runtime exceptions are reported and then rethrown, while IOExceptions are only
 * reported. listFiles decodes %XX escapes found in stored names before returning them, and
 * getBitmap and putBitmap keep PNG images in the same files.
 */
package com.symerex.client.sys.cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.StatFs;

import com.symerex.client.sys.ByteSlice;
import com.symerex.client.sys.FileListener;
import com.symerex.client.sys.FileSystem;
import com.symerex.client.sys.util.FileNameSanitizer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public final class FileCache implements FileSystem {
  
    /**
     * Shared zero-length result, returned when fileList gives null and passed to onNames when
     * listFiles fails with a throwable that is not a RuntimeException.
     */
    private static final String[] EMPTY_KEYS = {};
    
    private final Context context;

    public FileCache(Context context) {
        this.context = context;
        File dataDir = context.getFilesDir();
        // Creates the files directory up front so the File objects built against it in writeFile,
        // fileSize and getCachePath point into an existing directory.
        if (!dataDir.exists()) {
            dataDir.mkdir();
        }
    }

    @Override
    public final void clear(FileListener listener) {
      String error = null;
      try {
        // fileList may return null; that counts as zero files, and the listener still gets onOpen.
        String[] files = context.fileList();
        int count = (files != null) ? files.length : 0;
        for (int i = 0; i < count; i++) {
            context.deleteFile(files[i]);
          }
      } catch (RuntimeException e) {
        error = e.toString();
        // The listener hears the error text in finally before the exception reaches the caller.
        throw e;
      } finally {
        if (listener != null) {
          if (error != null) {
            listener.onName(error);
          } else {
            listener.onOpen();
          }
        }
      }
    }

    @Override
    public final ByteSlice openFile(String name, FileListener listener) {
      ByteSlice slice = null;
      String error = null;
      try {
        final String canonicName = FileNameSanitizer.sanitize(name);
        // A missing file makes openFileInput throw FileNotFoundException, an IOException, so the
        // method returns null and reports the error instead of throwing.
        final FileInputStream input = context.openFileInput(canonicName);
        try {
          // The whole file is read into one array sized from the channel; files over
          // Integer.MAX_VALUE bytes are refused because a Java array cannot hold more than int
          // range.
          final long fileSize = input.getChannel().size();
          if (fileSize > Integer.MAX_VALUE) {
            throw new IOException("cached object too large");
          }
          int size = (int) fileSize;
          byte[] bytes = new byte[size];
          int offset = 0;
          // read may return fewer bytes than asked, so the loop advances offset until the array is
          // full; a return of 0 just retries, and -1 before size bytes fails as an IOException.
          while (offset < size) {
            int n = input.read(bytes, offset, size - offset);
            if (n > 0)
              offset += n;
            else if (n == -1)
              throw new IOException("unexpected EOF");
          }
          slice = new ByteSlice(bytes);
        } finally {
          input.close();
        }
        // The finally below still runs, so the listener gets onData with the caller's original
        // name, not the sanitized one.
        return slice;
      }
      catch (RuntimeException e) {
        error = e.toString();
        throw e;
      }
      catch (IOException e) {
        error = e.toString();
        // slice is still null and error is set, so the listener gets onName and the caller gets
        // null rather than an exception.
        return null;
      }
      finally {
        if (listener != null) {
          if (error != null) {
            listener.onName(error);
          } else {
            listener.onData(name, slice);
          }
        }
      }
    }

    @Override
    public final String[] listFiles(FileListener listener) {
        String[] names;
        String error = null;
        try {
          try {
            names = context.fileList();
            if (names != null) {
              for (int i = 0; i < names.length; i++) {
                String name = names[i];
                  // Decode %XX escapes in stored file names
                  for (int pos = name.indexOf('%'); pos != -1;) {
                    // The enclosing for runs at most once because of the break below: it only
                    // finds the first '%', and this while loop then copies the rest character by
                    // character, decoding each escape it meets.
                    final int length = name.length();
                    StringBuffer buf = new StringBuffer(length);
                    buf.append(name.substring(0, pos));
                    while (pos < length) {
                      char c = name.charAt(pos);
                      // A '%' with fewer than two characters after it is copied literally;
                      // otherwise the two hex digits become one char, e.g. "A%41B" gives
                      // 4*16+1=65, so "AAB", and pos skips past both digits.
                      if (c != '%' || pos + 2 >= length) {
                            buf.append(c);
                          } else {
                              int high = Character.digit(name.charAt(pos+1), 16);
                              int low = Character.digit(name.charAt(pos+2), 16);
                              buf.append((char)(high * 16 + low));
                              pos += 2;
                          }
                          pos++;
                      }
                    name = buf.toString();
                    break;
                }
                // Decoding is done in place, so the array from fileList is the one returned.
                names[i] = name;
              }
            } else {
              names = EMPTY_KEYS;
            }
          } catch (RuntimeException e) {
            error = e.toString();
            throw e;
          }
        } catch (Throwable e) {
          // Reached only on failure: runtime exceptions report their text through onName, other
          // throwables report an empty name list, and both are rethrown.
          if (listener != null) {
            if (error != null) {
              listener.onName(error);
            } else {
              listener.onNames(EMPTY_KEYS);
            }
          }
          throw e;
        }
        // Success is reported after the try, so the listener is called exactly once, with the
        // decoded names.
        if (listener != null) {
          listener.onNames(names);
        }
        return names;
    }
  

    @Override
    public final void writeFile(String name, ByteSlice slice, FileListener listener) {
        String error = null;
        try {
          // A null slice means delete: the entry is removed if present, and the listener still
          // gets onOpen.
          if (slice == null) {
            File dataDir = context.getFilesDir();
            File file = new File(dataDir, FileNameSanitizer.sanitize(name));
            if (file.exists())
              {
                    context.deleteFile(FileNameSanitizer.sanitize(name));
            }
          } else {
            File dataDir = context.getFilesDir();
            final File target = new File(dataDir, FileNameSanitizer.sanitize(name));
            // Write to a temporary file first, then move it into place
            File tmpFile = File.createTempFile("tmp%%", null, dataDir);
            try {
              final FileOutputStream output = new FileOutputStream(tmpFile);
              try {
                output.write(slice.bytes, slice.offset, slice.length);
              } finally {
                output.close();
              }
              // A failed rename is reported through the listener rather than thrown.
              if (!tmpFile.renameTo(target)) {
                error = "rename failed";
              }
            } catch (IOException e) {
              error = e.toString();
            } finally {
              // After a successful rename tmpFile no longer exists, so this only removes what is
              // left of a failed write or rename.
              if (tmpFile.exists()) {
                tmpFile.delete();
              }
            }
          }
        } catch (IOException e) {
          error = e.toString();
        } catch (RuntimeException e) {
          error = e.toString();
          throw e;
        } finally {
          if (listener != null) {
            if (error != null) {
              listener.onName(error);
            } else {
              listener.onOpen();
            }
          }
        }
    }

    @Override
    public final int availableSpace() throws IOException {
        File dataDir = context.getFilesDir();
        StatFs dataFs = new StatFs(dataDir.getCanonicalPath());
        // Free space in KiB, with the product taken as long before dividing, e.g. 1000 blocks of
        // 4096 bytes give 4,096,000 / 1024 = 4000.
        return (int)(dataFs.getAvailableBlocks() * (long)dataFs.getBlockSize() / 1024L);
    }

    @Override
    public final long fileSize(String name) {
        File dataDir = context.getFilesDir();
        File file = new File(dataDir, FileNameSanitizer.sanitize(name));
        // File.length returns 0 for a file that does not exist, so a missing entry reads as size
        // 0.
        return file.length();
    }

    /** The file that holds the entry name; ImageWorker decodes cached images from it. */
    public final String getCachePath(String name) {
        return new File(context.getFilesDir(), FileNameSanitizer.sanitize(name)).getPath();
    }

    /** The image cached under name, or null when there is none. */
    public final Bitmap getBitmap(String name) {
        return BitmapFactory.decodeFile(getCachePath(name));
    }

    /** Caches an image under name, as PNG. */
    public final void putBitmap(String name, Bitmap bitmap) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // PNG is lossless, so the quality of 100 has no effect; writeFile gets a null listener, so
        // a failed write is not reported anywhere.
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        writeFile(name, new ByteSlice(out.toByteArray()), null);
    }
}
