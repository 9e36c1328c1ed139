package myzone.mp3.music.downloader.free.app.network.utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.DataFormatException;
import java.util.zip.GZIPInputStream;
import java.util.zip.Inflater;

public class ZipHelper {

  /**
   * Inflates a zlib/deflate buffer. Returns null when the data is malformed, and an empty array
   * for empty input. Output is gathered one boxed byte at a time, so memory grows with the
   * inflated size.
   */
  public static byte[] inflate(byte[] data) {
    Inflater inflater = new Inflater();
    inflater.setInput(data, 0, data.length);
    List<Byte> inflatedBytes = new ArrayList<>();
    byte[] result = null;
    byte[] buf = new byte[data.length];
    try {
      // Runs until the inflater has finished the stream, or has no input left and gives no more
      // output. buf is only as large as the input, so larger output takes several passes.
      int byteCount = buf.length;
      while (!inflater.finished() && (byteCount > 0 || !inflater.needsInput())) {
        byteCount = inflater.inflate(buf);

        for (int i = 0; i < byteCount; i++) {
          inflatedBytes.add(buf[i]);
        }
      }
      result = new byte[inflatedBytes.size()];
      for (int i = 0; i < result.length; i++) {
        result[i] = inflatedBytes.get(i);
      }
    } catch (DataFormatException e) {
      e.printStackTrace();
    }

    // Frees the inflater's native memory on both the success and the DataFormatException paths.
    inflater.end();

    return result;
  }

  /**
   * @param data deflater需要
   * @return 解压出来的数据
   */
  public static String inflateToString(byte[] data, String charsetName) {
    byte[] buf = inflate(data);
    if (buf == null) return null;
    String stringResult = null;
    try {
      stringResult = new String(buf, 0, buf.length, charsetName);
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    return stringResult;
  }

  /**
   * @param data gzip需要
   * @return 解压出来的数据
   */
  public static String gunzipToString(byte[] data, String charsetName) {
    // -- Unzip
    byte[] buffer = new byte[data.length];
    int realLength;
    InputStream in = null;
    GZIPInputStream gis = null;

    try {
      in = new ByteArrayInputStream(data);
      // The stream's buffer size equals the input length. For empty input that size is 0, which
      // GZIPInputStream rejects with an IllegalArgumentException that is not caught here.
      gis = new GZIPInputStream(in, data.length);

      ByteArrayOutputStream out = new ByteArrayOutputStream();
      // read the converted content from the gzip object, and decode it whole, so that no
      // character is split between two reads
      while ((realLength = gis.read(buffer)) != -1) {
        out.write(buffer, 0, realLength);
      }
      return out.toString(charsetName);
    } catch (IOException e) {
      e.printStackTrace();
    } finally {
      // Closes the gzip stream first, then the stream it wraps. Either may be null if construction
      // failed.
      closeQuietly(gis);
      closeQuietly(in);
    }
    return null;
  }

  /**
   * Null is a no-op. Checked exceptions from close are swallowed, but RuntimeExceptions are
   * rethrown.
   */
  public static void closeQuietly(Closeable obj) {
    if (obj == null) return;
    try {
      obj.close();
    } catch (RuntimeException rethrown) {
      throw rethrown;
    } catch (Exception ignored) {
    }
  }
}
