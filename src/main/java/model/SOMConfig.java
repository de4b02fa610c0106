package model;

import java.io.File;
import java.net.URI;
import java.nio.file.Files;
import java.util.Calendar;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * JAXB maps this class to the root element "Config" of config.xml through the annotated fields
 * below; the instance that readConfig reads from the file holds them.
 */
@XmlRootElement(name = "Config")
public class SOMConfig {

    @XmlElement(name = "PICTURES_PATH")
    public File PICTURES_PATH = new File("images");

    @XmlElement(name = "BOX_ID")
    public String BOX_ID = "selfomat-42";

    @XmlElement(name = "SERIES_COUNTER")
    public int SERIES_COUNTER = 4;

    @XmlElement(name = "COUNTDOWN_COUNTER")
    public int COUNTDOWN_COUNTER = 3;

    /**
     * The cloud account as curl takes it, user:password; only config.xml holds it.
     */
    @XmlElement(name = "CLOUD_USER")
    public String CLOUD_USER;

    public final static int IMAGES_PER_PAGE = 9;

    public final static int SCALING_GRAPHICS_2D = 0;
    public final static int SCALING_IMAGE_ICON = 1;
    public final static int SCALING_JAVAFX = 2;
    /**
     * Picks one of the three scaling constants above; only the values 0 to 2 have a name.
     */
    public final static int SCALING_ALGORITHM = SCALING_GRAPHICS_2D;


    // config.xml konfigurieren, Pfad wird mit SOMLayout::class ermittelt: neben dem Paket model,
    // auch wenn die Datei fehlt, und dekodiert, so dass Leerzeichen im Pfad gehen
    private final static File configfile = new File(URI.create(SOMLayout.class.getResource("SOMLayout.class").toString()).resolve("../config/config.xml"));

    // Static variable reference of single_instance
    // of type Singleton
    private static SOMConfig config = null;

    // private constructor restricted to this class itself
    private SOMConfig() {

        // welche Auflösung
        // TODO checken ob ich es brauche?
        System.out.println("Screen Dimensions: " + SOMLayout.screenWidth + "x" + SOMLayout.screenHeight);

    }

    // static method to create instance of Singleton class
    public static SOMConfig getInstance() {
        // Creation is lazy and unlocked. The first call runs the constructor, which reads
        // SOMLayout's screen size and so initializes SOMLayout.
        if (config == null)
            config = new SOMConfig();

        return config;
    }

    /**
     * Creates the config directory first, then writes this instance to config.xml and echoes the
     * same XML to the console.
     */
    private void writeConfig() {

        try {

            // Verzeichnis anlegen
            configfile.getParentFile().mkdirs();

            JAXBContext jaxbContext = JAXBContext.newInstance(SOMConfig.class);
            Marshaller jaxbMarshaller = jaxbContext.createMarshaller();

            // output pretty printed
            jaxbMarshaller.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);

            // Marshall und speichern
            jaxbMarshaller.marshal(this, configfile);
            jaxbMarshaller.marshal(this, System.out);

        } catch (JAXBException e) {
            e.printStackTrace();
        }
    }

    public void readConfig() {

        try {

            // datei verfüpgbar?
            if (Files.exists(configfile.toPath())) {

                JAXBContext jaxbContext = JAXBContext.newInstance(SOMConfig.class);
                Unmarshaller jaxbUnmarshaller = jaxbContext.createUnmarshaller();

                // An existing config.xml replaces the singleton held in config. When the file is
                // missing, the defaults are written instead. JAXB errors are only printed.
                SOMConfig.config = (SOMConfig) jaxbUnmarshaller.unmarshal(configfile);

                System.out.println();

            } else {

                // datei schreiben
                writeConfig();

            }

        } catch (JAXBException e) {
            e.printStackTrace();
        }

    }

    /**
     * Milliseconds since the epoch.
     */
    public long getCurrentTimestamp() {

        return Calendar.getInstance().getTimeInMillis();

    }

}
