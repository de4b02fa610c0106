package legacy;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMLayout;

/**
 * Frame with Cards for changing between the different panels.
 */
public class MainFrame extends JFrame {

	private static final long serialVersionUID = 1L;
	
	private JLabel bgimage = new JLabel();
	private static MainFrame instance;


	private MainFrame() {
		//Initialising the single instance of the config object.
		SOMConfig.getInstance();

		setBounds(0, 0, SOMLayout.screenWidth, SOMLayout.screenHeight);
		setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		setUndecorated(true);

		//adding all accessible JPanels to be shown as cards in the UI
		JPanel contentPane = new JPanel(new CardLayout());

		// These card names must match the strings passed to CardLayout.show in the panels.
		PicturePanel picture = PicturePanel.getInstance();
		contentPane.add("picture", picture);

		CapturePanel capture = CapturePanel.getInstance();
		contentPane.add("capture", capture);

		GalleryPanel gallery = GalleryPanel.getInstance();
		contentPane.add("gallery", gallery);

		PrintPanel print = PrintPanel.getInstance();
		contentPane.add("print", print);

		WarnPanel warn = WarnPanel.getInstance();
		contentPane.add("warn", warn);

		//create first Image
		SOMEvent.getInstance().createAndSetLastImage();
		// Fills the gallery once at startup; after that it is refilled only when its card is
		// shown.
		gallery.getGalleryImages();

		setContentPane(contentPane);

		setVisible(true);
	}

	/**
	 * Getting the one and only instance of this class (Singleton)
	 * @return the MainFrame instance
	 */
	public static MainFrame getInstance() {
		if (instance == null) {
			// instance is assigned only after the constructor returns, so nothing run during
			// construction may call getInstance.
			instance = new MainFrame();
		}
		return instance;
	}
}
