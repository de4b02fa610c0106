/*
 * Gathers static look-and-feel constants for the UI: AWT fonts, JavaFX images loaded from the /img
 * classpath folder, solid and translucent backgrounds, and a grid sized from the primary screen.
 * All of them are built once, when the class initialises, so the images and the screen query must
 * be available at that moment. SOMConfig reads screenWidth and screenHeight and uses this class to
 * locate config.xml. The grid splits the screen into three rows and four columns, and getRow and
 * getColumn scale those units by a span.
 */
package model;

import java.awt.Font;

import javafx.geometry.Rectangle2D;
import javafx.scene.image.Image;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.paint.Color;
import javafx.stage.Screen;

public class SOMLayout {

    ///////////////////////////////////////////////////////////////////////////
    // Fonts //////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    // Fonts
    public static final Font H_0 = new Font("SansSerif", Font.BOLD, 150);
    /**
     * Heading sizes shrink from H_0 at 150 points down to P at 50, all bold SansSerif.
     */
    public static final Font H_1 = new Font("SansSerif", Font.BOLD, 100);
    public static final Font H_2 = new Font("SansSerif", Font.BOLD, 75);
    public static final Font P = new Font("SansSerif", Font.BOLD, 50);

    ///////////////////////////////////////////////////////////////////////////
    // Images /////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    // Header Buttons
    public static final Image GALLERY_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_Gallery.png").toString());
    /**
     * getResource returns null for a file missing from /img, so calling toString on it would fail
     * while the class initialises.
     */
    public static final Image SINGLE_PHOTO_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_CaptureSingle.png").toString());
    public static final Image SERIES_PHOTO_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_CaptureSeries.png").toString());
    public static final Image PRINT_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_Print.png").toString());
    public static final Image PICTURE_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_Picture.png").toString());
    public static final Image SMILE_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_Smiley.png").toString());

    // Carousel Buttons
    public static final Image BACK_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_Back.png").toString());
    public static final Image FORTH_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMIcons_Forth.png").toString());
    public static final Image LOGO_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMLogo.png").toString());
    public static final Image SPLASH_IMAGE = new Image(SOMLayout.class.getResource("/img/SOMSplash.jpg").toString());

    ///////////////////////////////////////////////////////////////////////////
    // Layouts ////////////////////////////////////////////////////////////////
    ///////////////////////////////////////////////////////////////////////////

    // ColorBackgrounds
    public static final Color WHITE = new Color(1, 1, 1, 1);
    /**
     * Null radii and insets give a square fill with no margin.
     */
    public static final Background WHITE_BG = new Background(new BackgroundFill(WHITE, null, null));

    // Screensize
    private static final Rectangle2D screenBounds = Screen.getPrimary().getBounds();
    /**
     * The cast drops any fractional part of the bounds; a 1920x1080 screen gives 1920 and 1080.
     */
    public static final int screenWidth = (int) screenBounds.getWidth();
    public static final int screenHeight = (int) screenBounds.getHeight();
    /**
     * Integer division drops the remainder: 1080/3 is 360 and 1920/4 is 480, so cells can fall a
     * few pixels short of the screen edge.
     */
    private static final int row = screenHeight / 3;
    private static final int column = screenWidth / 4;

    // Black
    private static final Color BLACK = new Color(0, 0, 0, 1);
    public static final Background BLACK_BG = new Background(new BackgroundFill(BLACK, null, null));

    // dark, alpha 0.6
    private static final Color TRANSPARENT_10 = new Color(0.05, 0.05, 0.05, 0.6);
    /**
     * A near-black fill at 60% opacity; TRANSPARENT_20 below is the same shade at 80%.
     */
    public static final Background TRANSPARENT_10_BG = new Background(new BackgroundFill(TRANSPARENT_10, null, null));

    // dark, alpha 0.8
    private static final Color TRANSPARENT_20 = new Color(0.05, 0.05, 0.05, 0.8);
    public static final Background TRANSPARENT_20_BG = new Background(new BackgroundFill(TRANSPARENT_20, null, null));

    /**
     * Templates for the rounded getters below; those getters reuse only the fill and insets, and
     * replace the radius of 12.
     */
    private static final Background TRANSPARENT_10_BG_ROUNDED =
            new Background(new BackgroundFill(TRANSPARENT_10, new CornerRadii(12), null));

    private static final Background TRANSPARENT_20_BG_ROUNDED =
            new Background(new BackgroundFill(TRANSPARENT_20, new CornerRadii(12), null));


    /**
     * Span counts grid rows: on a 1080-pixel-high screen, getRow(2) returns 720.
     */
    public static int getRow(int span) {
        return row*span;
    }

    /**
     * Span counts grid columns: on a 1920-pixel-wide screen, getColumn(3) returns 1440.
     */
    public static int getColumn(int span) {
        return column*span;
    }

    /**
     * Builds a new Background on every call. It copies the paint and insets of the template's
     * first fill and applies the given radius to all corners, so radius 0 gives square corners.
     */
    public static Background getTransparentBG10rounded(int radius) {
        return new Background(new BackgroundFill(TRANSPARENT_10_BG_ROUNDED.getFills().get(0).getFill(),
                new CornerRadii(radius),
                TRANSPARENT_10_BG_ROUNDED.getFills().get(0).getInsets()));

    }

    /**
     * Works the same way as the 60% variant, but uses the 80% fill.
     */
    public static Background getTransparentBG20rounded(int radius) {
        return new Background(new BackgroundFill(TRANSPARENT_20_BG_ROUNDED.getFills().get(0).getFill(),
                new CornerRadii(radius),
                TRANSPARENT_20_BG_ROUNDED.getFills().get(0).getInsets()));

    }

}
