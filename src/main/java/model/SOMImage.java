/*
 * Bundles one photo's name with a file of that name in each of five folders supplied by
 * FilesWorker (source, preview, thumbnail, final, temp) and records which of the first four exist
 * on disk. One constructor wraps an existing name while SOMEvent loads the directory; the other
 * picks the next number from the event's image count. The existence flags are snapshots, so
 * updateImageState must be called again after files are written or removed. toImageIcon picks a
 * variant by a numeric type.
 */
package model;

import java.io.File;
import java.nio.file.Files;

import javax.swing.ImageIcon;

import workers.FilesWorker;

public class SOMImage {

    /**
     * SOMImage
     *
     * Pfade für alle Bildvarianten
     */
    private final SOMConfig config = SOMConfig.getInstance();
    private String name;
    private final File tmb;    // Thumb
    private final File prv;      // Preview
    private final File src;     // Source
    private final File fnl;     // Output
    private final File tmp;     // Cache

    /**
     * Set only by updateImageState; the temp file has no matching flag.
     */
    private boolean tmbthere;
    private boolean prvthere;
    private boolean srcthere;
    private boolean fnlthere;


    // Konstruktor lädt vorhandenes Bild
    SOMImage(String name) {

        this.name = name;

        // Every variant uses the same file name; only the folder differs.
        this.src = new File(FilesWorker.getSourcePath().toString() + "/" + name);
        this.prv = new File(FilesWorker.getPreviewPath().toString() + "/" + name);
        this.tmb = new File(FilesWorker.getThumbPath().toString() + "/" + name);
        this.fnl = new File(FilesWorker.getFinalPath().toString() + "/" + name);
        this.tmp = new File(FilesWorker.getTempPath().toString() + "/" + name);

        updateImageState();

    }

    public SOMImage() { // Konstruktor generiert einen neuen Namen (Nummer);

        // Nummer des nächsten Bildes finden
        int numberOfEventPictures = SOMEvent.getInstance().getImages().size();

        // The next name is the count plus one: with four images loaded this gives "5.jpg".
        // getImages first loads the directory if the list is still empty.
        name = (numberOfEventPictures + 1) + ".jpg";

        this.src = new File(FilesWorker.getSourcePath().toString() + "/" + name);
        this.prv = new File(FilesWorker.getPreviewPath().toString() + "/" + name);
        this.tmb = new File(FilesWorker.getThumbPath().toString() + "/" + name);
        this.fnl = new File(FilesWorker.getFinalPath().toString() + "/" + name);
        this.tmp = new File(FilesWorker.getTempPath().toString() + "/" + name);

        updateImageState();

    }

    /**
     * Each flag is re-checked against the disk on every call, so callers see changes only after
     * calling this again.
     */
    public void updateImageState() {
        tmbthere = Files.exists(tmb.toPath());
        prvthere = Files.exists(prv.toPath());
        srcthere = Files.exists(src.toPath());
        fnlthere = Files.exists(fnl.toPath());
    }

    public String getName() {
        return name;
    }

    public File getTmb() {
        return tmb;
    }

    public File getPrv() {
        return prv;
    }

    public File getSrc() {
        return src;
    }

    public File getFnl() {
        return fnl;
    }

    public File getTmp() {
        return tmp;
    }

    public boolean isTmbthere() {
        return tmbthere;
    }

    public boolean isPrvthere() {
        return prvthere;
    }

    public boolean isSrcthere() {
        return srcthere;
    }

    public boolean isFnlthere() {
        return fnlthere;
    }

    public ImageIcon toImageIcon(int type) {

        File imagepath = null;

        // Type 0 selects the thumbnail, 1 the preview and 2 the source file.
        switch (type) {
            case 0:
                imagepath = getTmb();
                break;
            case 1:
                imagepath = getPrv();
                break;
            case 2:
                imagepath = getSrc();
                break;
        }

        return new ImageIcon(imagepath.getPath());

    }

}
