/*
 * Takes a picture with the gphoto2 tool, which saves it to the image's tmp file. On exit code 0
 * the file is moved atomically to the image's src file. The SOMImage is returned whatever the
 * outcome.
 */
package workers;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import model.SOMImage;

class CaptureWorker {

    public static SOMImage now() {
        SOMImage image = new SOMImage();
        try {
            ProcessBuilder builder = new ProcessBuilder("gphoto2",
                    "--capture-image-and-download", "--filename=" + image.getTmp().toString());
            builder.redirectErrorStream(true);
            Process process = builder.start();
            int errCode = process.waitFor();
            if (errCode == 0) {
                Files.move(image.getTmp().toPath(), image.getSrc().toPath(), StandardCopyOption.ATOMIC_MOVE);
            }

        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
            // Restores the interrupt flag that waitFor cleared, so the caller can still see it.
            Thread.currentThread().interrupt();
        }
        return image;
    }

}
