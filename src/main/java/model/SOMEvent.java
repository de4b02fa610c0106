/*
 * Keeps one shared event per run that loads its image list from the source directory on demand and
 * tracks which image is current. getImages calls getEventImages when the list is empty. That
 * method sorts the file names by number, wraps each one in a SOMImage and appends it, then sets
 * imagesread so later calls skip the disk. addImage also appends, so the last entry is the newest,
 * which getLastImage and createAndSetLastImage rely on.
 */
package model;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

import workers.FilesWorker;

public class SOMEvent {

    /**
     * Created by the first getInstance call and shared by every caller, including the SOMImage
     * constructor that numbers new images.
     */
    private static SOMEvent event = null;// this Event Instance

    /**
     * Set once, to the moment the singleton is constructed.
     */
    private final Date date;

    // Images
    private SOMImage currentimage;
    /**
     * Guards getEventImages so the directory is read at most once per event, even when it holds no
     * files.
     */
    private boolean imagesread;
    private final List<SOMImage> images;

    private SOMEvent() {
        date = new Date();
        imagesread = false;
        images = new ArrayList<>();
    }

    // static method to create instance of Singleton class
    public static SOMEvent getInstance() {

        if (event == null)
            event = new SOMEvent();

        return event;
    }

    // Fotos vom aktuellen Event
    public void getEventImages() {

            if (!imagesread) {
                // alle Bilder holen
                File[] files = FilesWorker.getSourcePath().listFiles();

                assert files != null;
                // Files are ordered by the number that names them, so "2.jpg" comes before
                // "10.jpg".
                Arrays.sort(files, new Comparator<File>() {
                    @Override
                    public int compare(File a, File b) {
                        // Compares the part before the first dot as an int, so every file in the
                        // source directory needs a leading number; "7.jpg" yields 7.
                        return Integer.compare(Integer.parseInt(a.getName().split("\\.")[0]),
                                Integer.parseInt(b.getName().split("\\.")[0]));
                    }
                });
                for (File file : files) {
                    SOMImage img = new SOMImage(file.getName());
                    img.updateImageState();
                    addImage(img);
                }

                imagesread = true;
            }

    }

    public void addImage(SOMImage image) {
        images.add(image);
    }

    public Date getDate() {
        return date;
    }

    public List<SOMImage> getImages() {

        // An empty list triggers a directory read; the internal list itself is returned, not a
        // copy.
        if (images.size() == 0)
            getEventImages();

        return images;
    }

    public SOMImage getLastImage() {

        // Relies on appending order, so the highest index is the newest image; the list must not
        // be empty, or the index -1 lookup throws.
        SOMImage[] imagesarr = images.toArray(new SOMImage[images.size()]);

        return imagesarr[imagesarr.length - 1] ;

    }

    public void createAndSetLastImage() {

        currentimage = getLastImage();
        makeIcon(currentimage);
    }

    public void createAndSetImage(SOMImage image) {
        currentimage = image;
        makeIcon(currentimage);
    }

    private void makeIcon(SOMImage image) {

    }

    public void setCurrentIcon() {

    }

    public SOMImage getCurrentimage() {
        return currentimage;
    }

}
