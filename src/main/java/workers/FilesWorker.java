/*
 * Keeps the event's picture directories, sends their content to a remote WebDAV store, and waits
 * for a freshly captured picture to appear. The path getters build PICTURES_PATH/yyyy/MM/dd/BOX_ID
 * from the shared SOMEvent's date and the config. Each getter creates its directory on every call.
 * upload checks connectivity, lists everything below PICTURES_PATH, and creates the remote
 * directories one at a time. It then sends the source pictures in parallel, each through a curl
 * process that reads its account on standard input. waitForImageAndCapture registers a watcher on
 * src before it triggers a capture, then reports the matching file to the event and the capture
 * screen.
 */
package workers;

import GUI.SOMGUI;

import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchEvent;
import java.nio.file.WatchKey;
import java.nio.file.WatchService;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javafx.application.Platform;
import javafx.concurrent.Task;
import javafx.fxml.FXMLLoader;
import javafx.scene.control.ProgressIndicator;

import javax.activation.MimetypesFileTypeMap;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMImage;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.filefilter.DirectoryFileFilter;
import org.apache.commons.io.filefilter.TrueFileFilter;

public class FilesWorker {
    /**
     * Shared event singleton: its date chooses the directory, and it receives each captured image.
     */
    private final static SOMEvent event = SOMEvent.getInstance();

    public static boolean isImage(final Path path) {
        File f = path.toFile();
        // MimetypesFileTypeMap guesses from the file name's extension alone. An unknown extension
        // gives application/octet-stream, whose major type is not image, so the result is false.
        String mimeType = new MimetypesFileTypeMap().getContentType(f);
        String type = mimeType.split("/")[0];
        return type.equals("image");
    }

    public static File getSourcePath() {
        File src = new File(getEventPicDir().toString() + "/src");
        // mkdirs creates the whole missing chain and its result is ignored, so an existing
        // directory is simply reused.
        src.mkdirs();
        return src;
    }

    /**
     * Preview, thumbnail and final paths each have their own directory beside src.
     */
    public static File getPreviewPath() {
        File prv = new File(getEventPicDir().toString() + "/prv");
        prv.mkdirs();
        return prv;
    }

    public static File getThumbPath() {
        File tmb = new File(getEventPicDir().toString() + "/tmb");
        tmb.mkdirs();
        return tmb;
    }

    public static File getFinalPath() {
        File fnl = new File(getEventPicDir().toString() + "/fnl");
        fnl.mkdirs();
        return fnl;
    }

    public static File getTempPath() {
        File tmp = new File(getEventPicDir().toString() + "/tmp");
        tmp.mkdirs();
        return tmp;
    }

    private static File getEventPicDir() {
        // The slashes in yyyy/MM/dd become path separators, giving year, month and day as three
        // nested levels below PICTURES_PATH, with BOX_ID innermost.
        DateFormat df = new SimpleDateFormat("yyyy/MM/dd");
        // Directory name is derived from the event's date.
        String timeString = df.format(event.getDate());
        String boxID = SOMConfig.getInstance().BOX_ID;
        File picturesPath = SOMConfig.getInstance().PICTURES_PATH;
        File eventPicDir = new File(picturesPath.toString() + "/" + timeString + "/" + boxID);
        eventPicDir.mkdirs();
        return eventPicDir;
    }

    private static boolean internet() {
        // Probe connectivity with a short socket connect to a known host
        Socket sock = new Socket();
        InetSocketAddress socketAddress = new InetSocketAddress("google.com", 80);
        try {
            // Counts as online only if a TCP connect to port 80 completes within 3000 ms. Any
            // IOException, a timeout or a failed name lookup included, means offline, and the
            // socket is closed in either case.
            sock.connect(socketAddress, 3000);
            System.out.println("Internet available");
            return true;
        } catch (IOException e) {
            System.out.println("Internet NOT available");
            return false;
        } finally {
            try {
                sock.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Does nothing when offline. Every exception, including an interrupted join on the upload
     * threads, is printed and swallowed, so callers never learn what was uploaded.
     */
    public static void upload() {
        try {
            List<File> images = allFilesForUpload();
            List<File> dirs = new ArrayList<>();
            List<File> pics = new ArrayList<>();
            int directoriesUploaded = 0;
            int picturesUploaded = 0;
            if (internet()) {
                // Split into event directories and source pictures
                for (int i = 0; i < images.size(); i++) {
                    File file = images.get(i);
                    System.out.println(file);
                    // The test runs on the whole path string, so a directory is dropped if any
                    // part of its path contains prv, tmb, tmp or fnl. src directories stay, and
                    // because /src is stripped later they map to their event directory's remote
                    // path.
                    if (file.isDirectory() && !file.toString().contains("prv") && !file.toString().contains("tmb") && !file.toString().contains("tmp") && !file.toString().contains("fnl")) {
                        dirs.add(file);
                    } else if (file.isFile() && file.toPath().toString().contains("src")) {
                        pics.add(file);
                    }
                }

                System.out.println(dirs.size() + " Directories");
                System.out.println(pics.size() + " Pics");

                // initializing the upload controller
                FXMLLoader fxmlLoader = new FXMLLoader();
                try {
                    fxmlLoader
                            .setLocation(FilesWorker.class.getClassLoader()
                                    .getResource("fxml/upload.fxml"));
                    // The upload screen is loaded before any task starts; the tasks' progress bars
                    // are reached through SOMGUI.uploadCtl.
                    fxmlLoader.load();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                // Directories go first, one after another, so every MKCOL has finished before any
                // file PUT starts.
                uploadDir(dirs);
                uploadFile(pics);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts one daemon thread per file, all at once, and returns only after joining every one; an
     * empty list returns at once. A failing curl only makes its task return false and is not
     * reported further.
     */
    private static void uploadFile(List<File> files) throws Exception {
        Thread[] threads = new Thread[files.size()];
        for (int i = 0; i < threads.length; i++) {
            System.out.println("launch Upload Process: " + i);
            File file = files.get(i);
            // The file's position plus one, so the third task reports 3 of n when it ends,
            // whatever order the tasks finish in.
            int pictureCounter = i + 1;
            Task<Boolean> task = new Task<Boolean>() {
                @Override
                protected Boolean call() throws Exception {
                    // The remote path is the local path with "/src" removed, so a picture in a src
                    // directory lands directly inside its event directory on the server.
                    // The account from config.xml reaches curl on its standard input, not on the command line.
                    ProcessBuilder builder = new ProcessBuilder("curl", "-T", file.toString(), "-K", "-", "https://cloud.photobox.example/remote.php/webdav/" + file.toString().replace("/src", ""));
                    builder.redirectErrorStream(true);
                    byte[] user = curlUser();
                    Process process = builder.start();
                    process.getOutputStream().write(user);
                    // Closing standard input marks the end of the config that curl reads through
                    // -K -, so curl can go on with the transfer.
                    process.getOutputStream().close();
                    int result = process.waitFor();
                    if (result == 0) {
                        System.out.println("file uploaded: " + file);
                        System.out.println("end Upload Process: ");
                        // Task accepts progress updates from this worker thread and forwards them
                        // to the FX thread.
                        updateProgress(pictureCounter, threads.length);
                        return true;
                    } else {
                        System.out.println("process ended failing");
                        return false;
                    }
                }
            };
            // The bind runs later on the FX thread, and each task rebinds the same bar, so the bar
            // follows whichever task was bound last.
            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    SOMGUI.uploadCtl.pictureProgressBar.progressProperty().bind(task.progressProperty());
                }
            });
            threads[i] = new Thread(task);
            // Daemon threads do not keep the JVM alive if the application exits during an upload.
            threads[i].setDaemon(true);
            threads[i].start();
        }

        // Wait for all uploads to finish
        for (int i = 0; i < threads.length; i++) {
            threads[i].join();
        }
    }

    private static void uploadDir(List<File> dirs) throws Exception {
        Thread[] threads = new Thread[dirs.size()];
        for (int i = 0; i < threads.length; i++) {
            System.out.println("launch mkdir Process: " + i);
            File dir = dirs.get(i);
            int directoryCounter = i + 1;
            Task<Boolean> task = new Task<Boolean>() {
                @Override
                protected Boolean call() throws Exception {
                    // -X MKCOL makes curl send the WebDAV create-collection request instead of a
                    // GET. The same /src stripping applies as for files.
                    ProcessBuilder builder = new ProcessBuilder("curl", "-K", "-", "-X", "MKCOL", "https://cloud.photobox.example/remote.php/webdav/" + dir.toString().replace("/src", ""));
                    builder.redirectErrorStream(true);
                    byte[] user = curlUser();
                    Process process = builder.start();
                    process.getOutputStream().write(user);
                    process.getOutputStream().close();
                    int result = process.waitFor();
                    if (result == 0) {
                        System.out.println("directory made: " + dir);
                        System.out.println("end mkdir Process: ");
                        // Reports directoryCounter of the total; for example, the 2nd of 5
                        // directories sets the folder bar to 0.4.
                        updateProgress(directoryCounter, threads.length);
                        return true;
                    } else {
                        System.out.println("process ended failing");
                        return false;
                    }
                }
            };

            Platform.runLater(new Runnable() {
                @Override
                public void run() {
                    SOMGUI.uploadCtl.folderProgressBar.progressProperty().bind(task.progressProperty());
                }
            });
            threads[i] = new Thread(task);
            threads[i].setDaemon(true);
            threads[i].start();
            // One directory after another: the listing puts a parent before its children, and a
            // child can only be made once its parent exists.
            threads[i].join();
        }
    }

    /**
     * curl's config line for the configured CLOUD_USER, quoted, with backslash and quote escaped.
     */
    private static byte[] curlUser() {
        // Backslashes are escaped before quotes so the backslashes added for quotes are not
        // doubled. For example, the value x"y becomes user = "x\"y" followed by a newline.
        return ("user = \"" + SOMConfig.getInstance().CLOUD_USER.replace("\\", "\\\\").replace("\"", "\\\"") + "\"\n").getBytes(StandardCharsets.UTF_8);
    }

    private static List<File> allFilesForUpload() {
        File dir = SOMConfig.getInstance().PICTURES_PATH;
        // Lists recursively: TrueFileFilter accepts every file, and DirectoryFileFilter lets the
        // walk descend into every subdirectory. The directories themselves are included too,
        // starting with PICTURES_PATH.
        Collection<File> filesAndDirs = FileUtils.listFilesAndDirs(dir, TrueFileFilter.INSTANCE, DirectoryFileFilter.DIRECTORY);
        return new ArrayList<>(filesAndDirs);
    }

    /**
     * Returns the new image whether or not it arrived, or null if the watcher cannot be created or
     * registered.
     */
    public SOMImage waitForImageAndCapture() {
        try {
            Path dir = getSourcePath().toPath();

            WatchService watcher = FileSystems.getDefault().newWatchService();
            WatchKey key;

            // Registering before the capture means the creation caused by the atomic move into src
            // is already queued when take is called.
            dir.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_DELETE, StandardWatchEventKinds.ENTRY_MODIFY);
            System.out.println("Watch Service registered for dir: " + dir.getFileName());

            System.out.println("START CAPTURE THREAD");
            // Blocks until gphoto2 exits and, on success, the file has been moved into src.
            SOMImage newImage = CaptureWorker.now();
            // CaptureWorker.now returns once gphoto2 has ended; with no file in src, no event
            // would ever come, so the image is returned as on interrupt.
            if (!newImage.getSrc().exists()) {
                watcher.close();
                return newImage;
            }
            while (true) {
                try {
                    // take blocks until the key has events; an interrupt ends the wait and returns
                    // the image as it is.
                    key = watcher.take();
                } catch (InterruptedException ex) {
                    watcher.close();
                    return newImage;
                }
                for (WatchEvent<?> event : key.pollEvents()) {
                    WatchEvent.Kind<?> kind = event.kind();
                    @SuppressWarnings("unchecked")
                    WatchEvent<Path> ev = (WatchEvent<Path>) event;
                    Path fileName = ev.context();
                    System.out.println(kind.name() + ": " + fileName);

                    // The file is matched by bare name because the event context is relative to
                    // the watched directory.
                    if (kind == StandardWatchEventKinds.ENTRY_CREATE && fileName.toString().equals(newImage.getSrc().getName())) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                SOMGUI.captureCtl.pictureLoadIndicator.setProgress(0.5);
                            }
                        });
                        System.out.println("The image is there!!!");
                        // The image is added first so that getLastImage returns it for display.
                        FilesWorker.event.addImage(newImage);

                        System.out.println("Set the taken Picture to UI");
                        FilesWorker.event.createAndSetImage(FilesWorker.event.getLastImage());
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                SOMGUI.captureCtl.pictureLoadIndicator.setVisible(false);
                                SOMGUI.captureCtl.pictureLoadIndicator.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
                            }
                        });
                        watcher.close();
                    } else if (kind == StandardWatchEventKinds.ENTRY_CREATE && !fileName.toString().equals(newImage.getSrc().getName())) {
                        Platform.runLater(new Runnable() {
                            @Override
                            public void run() {
                                SOMGUI.captureCtl.pictureLoadIndicator.setVisible(false);
                                SOMGUI.captureCtl.pictureLoadIndicator.setProgress(ProgressIndicator.INDETERMINATE_PROGRESS);
                            }
                        });
                        watcher.close();

                    }
                }
                // Closing the watcher cancels its key, so reset returns false and the loop ends
                // after this batch. After only delete or modify events the key stays valid and the
                // wait goes on.
                boolean valid = key.reset();
                if (!valid) break;
            }
            newImage.updateImageState();
            return newImage;

        } catch (IOException ex) {
            System.err.println(ex);
            return null;
        }
    }

}
