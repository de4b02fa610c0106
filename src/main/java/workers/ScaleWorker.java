package workers;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Toolkit;
import java.awt.image.BufferedImage;
import java.awt.image.CropImageFilter;
import java.awt.image.FilteredImageSource;
import java.io.File;
import java.io.IOException;

import javafx.concurrent.Task;
import javafx.embed.swing.SwingFXUtils;
import javafx.scene.image.Image;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import model.SOMConfig;
import model.SOMImage;
import model.SOMLayout;

public class ScaleWorker extends Thread {
    public static final int SOURCE = 0;
    public static final int PREVIEW = 1;
    public static final int THUMBNAIL = 2;
    SOMConfig config = SOMConfig.getInstance();

    /**
     * The work runs on a new thread, but the join blocks the caller until it is done. The passed
     * image object is returned, and it is updated in place through updateImageState. Exceptions
     * thrown inside the task stay in the Task and are never rethrown here.
     */
    public static SOMImage scale(final SOMImage image, final int type) {

        Task task = new Task() {
            @Override
            protected SOMImage call() throws Exception {
                return prepareAndStart(image, type);
            }
        };
        Thread thread = new Thread(task);
        thread.start();
        try {
            thread.join();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return image;
    }

    public static SOMImage[] scale(final SOMImage[] somImages, final int type) {
        // Images are processed one at a time, each in place.
        for (SOMImage image : somImages) {
            scale(image, type);
        }

        return somImages;
    }

    private static SOMImage prepareAndStart(SOMImage somImage, int type) {
        int source = SOURCE;
        /*
        We always want to have the latest version of our ImageStorage
         */
        somImage.updateImageState();

        /*
        A preview only needs to be generated once.
         */
        if (type == PREVIEW && somImage.isPrvthere()) {
            return somImage;
        }
        /*
        When we want to generate a thumbnail there are three different start Conditions.
         */
        else if (type == THUMBNAIL) {
            /*
            First: Look for a existing thumbnail, as it was created before we dont need to create it again.
             */
            if (somImage.isTmbthere()) {
                return somImage;
            } else {
                /*
                Second: If there is already a preview we choose this as source. This saves at least the time of resizing from
                 source.
                  */
                if (somImage.isPrvthere()) {
                    source = PREVIEW;
                }
                /*
                Third: If neither the preview is generated or the thumbnail we need to start from the source.
                */
            }
        }


        somImage = generateScaledImage(somImage, type, source);
        return somImage;
    }

    private static SOMImage generateScaledImage(SOMImage somImage, int target, int source) {
        /*
        Geometry of the image source
         */
        double sourceWidth = 0;
        double sourceHeight = 0;
        int scaledSourceHeight = 0;
        int scaledSourceWidth = 0;
        /*
        Geometry of the target Image
         */
        int targetWidth = 0;
        int targetHeight = 0;
        // Both ratios are NaN here and are recomputed once the real sizes are known.
        double sourceAspect = sourceWidth / sourceHeight;
        double targetAspect = (double) targetWidth / targetHeight;
        /*
        File declarations
         */
        File sourceFile = somImage.getSrc();
        File targetFile = null;
        /*
        ImageIcon declarations
         */
        ImageIcon sourceImageIcon = null;
        /*
        Image declarations
         */
        Image sourceImage = null;
        Image targetImage = null;

        /*
        First we need to set the targetwidth/height targetFilePath depending on purpose.
         */
        switch (target) {
            case PREVIEW:
                targetWidth = SOMLayout.screenWidth;
                targetHeight = SOMLayout.screenHeight;
                targetFile = somImage.getPrv();

                break;
            case THUMBNAIL:
                targetWidth = SOMLayout.getColumn(1);
                targetHeight = SOMLayout.getRow(1);
                targetFile = somImage.getTmb();

                break;
        }

        // sourceFile keeps its src default for any other source value.
        switch (source) {
            case SOURCE:
                sourceFile = somImage.getSrc();
                break;
            case PREVIEW:
                sourceFile = somImage.getPrv();
                break;
        }


        /*
        We need this switch for the sourceImage option in the first place.
         */
        switch (SOMConfig.SCALING_ALGORITHM) {
            /*
            Use the Java AWT Graphics2D library
             */
            case SOMConfig.SCALING_GRAPHICS_2D:

                // ImageIcon waits until the file is fully loaded, so the icon's width and height
                // are final when read.
                sourceImageIcon = new ImageIcon(sourceFile.getPath());
                sourceWidth = sourceImageIcon.getIconWidth();
                sourceHeight = sourceImageIcon.getIconHeight();
                /*
                Calculate the aspect ratio for the source image and the target image and set the ratio between source pixels
                and the later scaled pixelsize between the source and the target image.
                 */
                sourceAspect = sourceWidth / sourceHeight;
                targetAspect = (double) targetWidth / targetHeight;

                // Scale so the image covers the target in both dimensions, then crop the excess.
                // For a 6000x4000 source (1.5) and a 1920x1080 target (1.78), the height becomes
                // ceil(1920/1.5)=1280 with width 1920.
                if (sourceAspect < targetAspect) {
                    // Rounding up keeps the scaled size at least the target size, so the crop
                    // rectangle stays inside the image.
                    scaledSourceHeight = (int) Math.ceil(targetWidth / sourceAspect);
                    scaledSourceWidth = targetWidth;
                } else {
                    scaledSourceWidth = (int) Math.ceil(targetHeight * sourceAspect);
                    scaledSourceHeight = targetHeight;
                }
                System.out.println("Scale with Graphics2D:");
                System.out.println(sourceFile.toString());
                System.out.println("Size now: " + sourceWidth + "px X " + sourceHeight + "px");
                System.out.println("Size between: " + scaledSourceWidth + "px X " + scaledSourceHeight + "px");
                System.out.println("Size after: " + targetWidth + "px X " + targetHeight + "px");
                /*
                Get the Image from the ImageIcon.
                 */
                java.awt.Image sourceImageIconImage = sourceImageIcon.getImage();
                System.out.println("Got the ImageIcon");
                /*
                Create a new BufferedImage and get it's Graphics
                 */
                BufferedImage scaledSourceBufferedImage =
                        new BufferedImage(scaledSourceWidth, scaledSourceHeight, BufferedImage.TYPE_INT_RGB);
                System.out.println("Got the BufferedImage");
                Graphics2D scaledSourceGraphics = scaledSourceBufferedImage.createGraphics();
                System.out.println("Got the Graphics2D");
                /*
                Set the Rendering Hints
                 */
                scaledSourceGraphics
                        .setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                System.out.println("Rendering Hints Set");
                /*
                Draw the source image scaled to scaledSourceWidth and scaledSourceHeight onto the BufferedImage.
                 */
                scaledSourceGraphics
                        .drawImage(sourceImageIconImage, 0, 0,
                                scaledSourceWidth, scaledSourceHeight, null);
                System.out.println("IMAGE SCALED");
                scaledSourceGraphics.dispose();
                /*
                ########## CROPPING ##########
                 */
                /*
                Get the scaled Image as a new ImageIcon so we can continue to crop it.
                 */
                ImageIcon targetImageIcon = new ImageIcon(scaledSourceBufferedImage);
                System.out.println("Got the target Image Icon");
                /*
                Declare the Offset variablesn for cropping the now scaled image to it's target size.
                 */
                int hOffset;
                int wOffset;
                /*
                Center the crop: a relatively wider source is cropped horizontally,
                otherwise it is cropped vertically, by half the excess on each side.
                 */
                if (sourceAspect > targetAspect) {
                    hOffset = 0;
                    // For a 6000x3000 source (2.0) and a 1920x1080 target, the width is
                    // ceil(1080*2)=2160, so wOffset=(2160-1920)/2=120. With equal aspects, the
                    // else branch gives an offset of 0.
                    wOffset = (scaledSourceWidth - targetWidth) / 2;
                } else {
                    // For the 1280-high example, hOffset=(1280-1080)/2=100.
                    hOffset = (scaledSourceHeight - targetHeight) / 2;
                    wOffset = 0;
                }
                System.out.println("Got the Offset for cropping");

                System.out.println("Get the Crop Image Filter");
                CropImageFilter cropimgf =
                        new CropImageFilter(
                                wOffset,
                                hOffset,
                                targetWidth,
                                targetHeight);
                System.out.println("Ready");
                System.out.println("Get the Filtered image Source");
                FilteredImageSource producer =
                        new FilteredImageSource(scaledSourceBufferedImage.getSource(), cropimgf);
                System.out.println("Ready");
                System.out.println("Get the target Image");
                // Toolkit images from a producer load asynchronously. Wrapping the image in an
                // ImageIcon waits for the pixels, so the drawImage below has data to draw.
                java.awt.Image image = Toolkit.getDefaultToolkit().createImage(producer);
                System.out.println("Ready");
                System.out.println("Get the target image Icon");
                targetImageIcon = new ImageIcon(image);
                System.out.println("Ready");
                System.out.println("IMAGE CROPPED");
                /*
                 Draw the ImageIcon on a new BufferedImage.
                */
                BufferedImage croppedBufferedImage =
                        new BufferedImage(targetWidth, targetHeight, BufferedImage.TYPE_INT_RGB);
                System.out.println("Got the BufferedImage after CROPPING");
                Graphics croppedGraphics = croppedBufferedImage.getGraphics();
                System.out.println("Got the Graphics");
                croppedGraphics.drawImage(targetImageIcon.getImage(), 0, 0, null);
                System.out.println("Graphics drawn");

                /*
                Write image to disk
                 */
                System.out.println("Writing Thumb");
                System.out.println("Trying to write image to " + targetFile.toString());
                System.out.println(croppedBufferedImage.toString());

                // Write errors are only printed. updateImageState afterwards reflects what
                // actually exists on disk.
                writeJPEG(targetFile, croppedBufferedImage);
                System.out.println("Image Writer returned: ");

                somImage.updateImageState();
                System.out.println("Image State Updated");
                break;
            case SOMConfig.SCALING_JAVAFX:
                /*
                Use Java FX imageIO
                 */
                /*
                Imag preparation and instantiation
                 */
                sourceImageIcon = new ImageIcon(sourceFile.toString());
                sourceWidth = sourceImageIcon.getIconWidth();
                sourceHeight = sourceImageIcon.getIconHeight();
                sourceAspect = sourceWidth / sourceHeight;
                targetAspect = (double) targetWidth / targetHeight;

                if (sourceAspect < targetAspect) {
                    scaledSourceHeight = (int) Math.ceil(targetWidth / sourceAspect);
                    scaledSourceWidth = targetWidth;
                } else {
                    scaledSourceWidth = (int) Math.ceil(targetHeight * sourceAspect);
                    scaledSourceHeight = targetHeight;
                }
                /*
                Generate the images with FX ImageIO options;
                 */
                targetImage = new Image(sourceFile.toString(), targetWidth, targetHeight, true, false, true);
                BufferedImage bi = SwingFXUtils.fromFXImage(targetImage, null);
                writeJPEG(targetFile, bi);
                somImage.updateImageState();
                System.out.println("Image State Updated");
                /*
                Update the current status
                 */
                somImage.updateImageState();

                break;
        }
        return somImage;
    }

    private static void writeJPEG(final File targetFile, final BufferedImage bi) {
        try {
            // A missing writer is reported by a false return rather than an exception; only
            // IOException is handled here.
            ImageIO.write(bi, "JPEG", targetFile);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
