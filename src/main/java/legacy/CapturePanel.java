package legacy;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;
import javax.swing.Timer;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMImage;
import model.SOMLanguage;
import model.SOMLayout;

import workers.FilesWorker;

/**
 * Panel in which the countdown logic is shown.
 */
public class CapturePanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 4078420527364848256L;
	
	/**
	 * Shared by all instances and replaced with the current SOMEvent whenever cl fires.
	 */
	private static SOMEvent event = SOMEvent.getInstance();

	private static CapturePanel instance; //Variable holding object instance


	/**
	 * Variables for the panel in which the last made image is displayed and the text for the counter.
	 */
	private final JLabel lastImageFrameCP = new JLabel();
	private final JLabel text = new JLabel("", SwingConstants.CENTER);
	
	/**
	 * Variables for the counter value (at which the counter begins), the default configuration (Singleton) and the number of images of one session.
	 */
	private final int counterValue = 3;
	private final SOMConfig config = SOMConfig.getInstance();
	private int seriesCounter = 0;
	
	/**
	 * Timer and counter value for the countdown.
	 */
	private int count = -1;
	private Timer timer;

	/**
	 * Variable to check when last the take picture button was pressed,
	 * so that presses within 4 seconds of each other are ignored.
	 */
	private long then = config.getCurrentTimestamp()-4000;

	/**
	 * Background thread.
	 */
	private SwingWorker<SOMImage,Void> worker;
	
	/**
	 * Anonymous inner class that creates a new last image whenever the panel is shown.
	 * It is not registered on the panel.
	 */
	private ComponentListener cl = new ComponentListener() {
		@Override
		public void componentShown(ComponentEvent e) {
			event = SOMEvent.getInstance();
			System.out.println("shown");
			event.createAndSetLastImage();
		}

		@Override
		public void componentResized(ComponentEvent e) {
		}

		@Override
		public void componentMoved(ComponentEvent e) {
		}

		@Override
		public void componentHidden(ComponentEvent e) {			
		}

	};

	/**
	 * Constructor. Is only called from getInstance()
	 */
	private CapturePanel() {

		// No layout manager, so children keep the bounds set on them.
		setLayout(null);
		setBackground(new Color(200, 100, 100, 255));

		event.createAndSetLastImage();
		setLastImageFrameCP();
		setText();
		// The countdown label sits inside the image label, so the number is drawn over the last
		// image.
		lastImageFrameCP.add(text);
		add(lastImageFrameCP);

		revalidate();
		repaint();
	}

	/**
	 * Static method to get the singleton CapturePanel instance
	 * @return reference to the CapturePanel instance
	 */
	public static CapturePanel getInstance() {
		// Revalidates and repaints on every call, not only on creation.
		if (instance == null) {
			instance = new CapturePanel();
		}		
		instance.revalidate();
		instance.repaint();
		return instance;
	}

	/**
	 * method to set the numbers of images to be taken in one session
	 */
	void setSeriesCounter(int seriesCounter) {
		this.seriesCounter= seriesCounter;
	}
	
	/**
	 * method to switch back to the picture card and clear the countdown text.
	 */
	private void changeUI() {
		System.out.println("Change card...");
		MainFrame mf = MainFrame.getInstance();
		JPanel cp = (JPanel)mf.getContentPane();
		CardLayout cl = (CardLayout) cp.getLayout();
		cl.show(cp, "picture");
		System.out.println("DONE.");
		text.setText("");
		System.out.println("DONE.");
	}

	/**
	 * Handling last image frame
	 */
	private void setLastImageFrameCP() {
		lastImageFrameCP.setBounds(0, 0, SOMLayout.getColumn(4),
				SOMLayout.getRow(3));
		lastImageFrameCP.setPreferredSize(
				new Dimension(SOMLayout.getColumn(4), SOMLayout.getRow(3)));
		lastImageFrameCP.setBorder(BorderFactory.createEmptyBorder());
		lastImageFrameCP.setFont(SOMLayout.H_0);
		lastImageFrameCP.setForeground(new Color(255, 255, 255));
	}
	
	/**
	 * Handling text on the JPanel for capture.
	 */
	private void setText() {
		text.setBackground(new Color(0, 0, 0));
		text.setIconTextGap(-SOMLayout.getColumn(4));
		text.setBounds(SOMLayout.getColumn(0), SOMLayout.getRow(0),
				SOMLayout.getColumn(4), SOMLayout.getRow(3));
		text.setPreferredSize(new Dimension(SOMLayout.getColumn(4),
				SOMLayout.getRow(3)));
		text.setBorder(BorderFactory.createEmptyBorder());
		text.setFont(SOMLayout.H_0);
		text.setForeground(new Color(255, 255, 255));
	}

	/**
	 * Method to handle event from button click. (Capturing!)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		long now = e.getWhen();
		// Only a click more than 4000 ms after the last accepted one starts a countdown, and
		// rejected clicks don't move then. E.g. after a click accepted at 10000, a click at 13500
		// is ignored and one at 14001 is accepted.
		if(now - then > 4000){
			System.out.println("Klick!");
			// Shown at once because the timer's first tick comes 1000 ms later.
			text.setText(String.valueOf(counterValue));
			then = now;
			countdown();
		}else{
			System.out.println("zu hastig");
		}
	}

	/**
	 * Method to handle the actual countdown. Starts a new Timer and then displays the Smile.
	 * When the counter runs out, an image is captured in the background; further images of
	 * the series restart the countdown, otherwise the picture card is shown again.
	 */
	void countdown(){
		// Countdown
		timer = new Timer(1000, new ActionListener() {

			@Override
			public void actionPerformed(ActionEvent e) {

				// A count of -1 means idle, so the first tick sets it to counterValue. With 3, the
				// ticks show 2, then 1, then SMILE at 0 and again at -1, where the capture starts
				// about 4 s after the click.
				if (count == -1) {
					count = counterValue;
				}
				count--;
				text.setText(String.valueOf(count));
				System.out.println(String.valueOf(count));

				if (count <= 0) {
					text.setText(SOMLanguage.UIBtnSmile);
				}

				// Reaching -1 both starts the capture and restores the idle value for the next
				// countdown.
				if (count == -1) {
					worker = new SwingWorker<SOMImage, Void>() {

						@Override
						public SOMImage doInBackground() {
							FilesWorker fw = new FilesWorker();
							fw.waitForImageAndCapture();
							return null;
						}

						@Override
						public void done() {
							System.out.println("THREAD DONE");
							worker.cancel(true);
							event.createAndSetLastImage();
							// done runs on the event dispatch thread. A positive seriesCounter
							// runs another countdown and takes one more image, so a value of 2
							// gives three images in total. A negative value is reset to 0.
							if(seriesCounter > 0){
								seriesCounter--;
								countdown();
								text.setText(String.valueOf(counterValue));
							}else if(seriesCounter == 0){
								changeUI();
							}else{
								seriesCounter = 0;
								changeUI();
							}
						}
					};
					worker.execute();
					// Stopping inside the tick prevents further ticks; a new countdown makes its
					// own timer.
					timer.stop();
					System.out.println("CounterStop");
				}
			}
		});
		timer.start();
	}

	/**
	 * method to set an icon to the JPanel.
	 * @param small ImageIcon which to set as Icon on the JPanel
	 */
	public void setIcon(ImageIcon small){
		lastImageFrameCP.setIcon(small);
		System.out.println("CPIcon: " + lastImageFrameCP.getIcon());		
		lastImageFrameCP.revalidate();
		lastImageFrameCP.repaint();
		revalidate();
	}

	
}
