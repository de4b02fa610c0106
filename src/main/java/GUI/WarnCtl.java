package GUI;

/**
 * Controller class for warn popup.
 */
public class WarnCtl {
	/**
	 * Called by FXMLLoader; nothing is set up for the warn view.
	 */
	public void initialize() {
	}
}
