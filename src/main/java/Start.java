import GUI.SOMGUI;

import model.SOMConfig;
import model.SOMEvent;

public class Start extends SOMGUI {

	public Start() throws Exception {
		super();
	}

	/**
	 * Startet das Programm, liest die Konfiguration aus und öffnet die GUI
	 * 
	 * @param args
	 * @throws Exception
	 */
	public static void main(String[] args) throws Exception {
		System.out.println("Gestartet!");
		// Opens the GUI, which reads the configuration before its views; configuration and event
		// images are read here once more when this call returns.
		launch(args);
		SOMConfig config = SOMConfig.getInstance();
		config.readConfig();

		SOMEvent e = SOMEvent.getInstance();
		e.getEventImages();
	}
}
