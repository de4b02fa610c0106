/*
 * Builds the single main screen that shows the latest captured image beside a translucent sidebar
 * of three buttons: single capture, series capture and gallery. The panel is created once through
 * getInstance(); its constructor styles the buttons, places the sidebar and image label by
 * absolute bounds from SOMLayout, and registers itself as the listener for all three buttons.
 * Clicks switch the main frame's CardLayout to the capture or gallery card. The two capture paths
 * first set CapturePanel's series counter and then start its countdown. setIcon lets other code
 * replace the shown image after construction.
 */
package legacy;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMLayout;

/**
 * @see class description in the {@link MainFrame} class.
 * 
 */
public class PicturePanel extends JPanel implements ActionListener
{
	/* constants */
	private static final long serialVersionUID = 3095340123400463L;
	
	/* GUI components */
	private SOMConfig config = SOMConfig.getInstance();
    /**
     * Assigned on the first getInstance() call; with a private constructor, that method is the
     * only way other classes obtain the panel.
     */
    private static PicturePanel instance; /* singleton instance*/
    
    /**
     * Keeps JPanel's default FlowLayout, so the buttons are placed in the order they are added
     * (series, capture, gallery) at their preferred sizes, while the sidebar itself is placed by
     * setBounds.
     */
    private final JPanel sidebar = new JPanel(); /* contains all buttons */
    private final JButton gocapture = new JButton(); /* button to do a capture */
    private final JButton series	= new JButton(); /* button to capture a series of images */
    private final JButton gallery	= new JButton(); /* buttons to open the gallery */
    
    private final JLabel lastimageFramePP = new JLabel(); /* shows latest image */
    
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // These casts throw ClassCastException if the content pane is not a JPanel laid out by a
        // CardLayout, before any button is handled.
        MainFrame mf = MainFrame.getInstance();
        JPanel cp = (JPanel) mf.getContentPane();
        CardLayout cl = (CardLayout)(cp.getLayout());
        
        // Buttons are told apart by event source, not by action command. Apart from the log text,
        // a single capture and a series differ only in the value given to setSeriesCounter: 0
        // here, 3 for the series button.
        if (e.getSource() == gocapture) {
        	System.out.println("schiessen");
        	CapturePanel.getInstance().setSeriesCounter(0);
            cl.show(cp, "capture");
            CapturePanel.getInstance().countdown();
            
        } else if(e.getSource() == series) {
        	System.out.println("serie");
        	CapturePanel.getInstance().setSeriesCounter(3);
            cl.show(cp, "capture");
            CapturePanel.getInstance().countdown();

        } else if(e.getSource() == gallery) {
        	System.out.println("gallery");
            cl.show(cp, "gallery");
        }
    }
	
    /**
     * Constructor for the singleton picture panel.
     * 
     */
    private PicturePanel() {
        // With no layout manager, each child is placed only by its setBounds call, and preferred
        // sizes play no part in placement on this panel.
        setLayout(null);
        setBackground(new Color(100,200,100));
        
        setSeriesButton();
        setCaptureButton();
        setGalleryButton();
        // The sidebar is added before the image label, so it gets the lower child index and Swing
        // paints it above the label where the two overlap. Swapping these calls would put the
        // image over the sidebar.
        setSidebar();
        setLastImageFramePP();
        
        ComponentListener cl = new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {
				SOMEvent.getInstance();
				System.out.println("shown");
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
		addComponentListener(cl);
        
        revalidate();
        repaint();
    }
    
    /**
     * Adds a sidebar panel, which is optically separated.	 <br>
     * It can contain all buttons for taking a picture. 
     * 
     */
    private void setSidebar() {
        add(sidebar);
        sidebar.setBounds(SOMLayout.getColumn(3), 0, SOMLayout.getColumn(1), SOMLayout.getRow(3));
        sidebar.add(series);
        sidebar.add(gocapture);
        sidebar.add(gallery);
        sidebar.setBackground(new Color(0,0,0,64));
        sidebar.repaint();
        sidebar.revalidate();
    }
    
    /**
     * Button to start a series capture.
     * 
     */
    private void setSeriesButton() {
        series.setFont(SOMLayout.P); 
        series.setForeground(new Color(255,255,255));
        series.setOpaque(false);
        series.setContentAreaFilled(false);
    	series.setBorderPainted(false);
    	series.setFocusPainted(false);
    	series.setRolloverEnabled(false);
        // One column by one row is the preferred size the sidebar's FlowLayout uses when sizing
        // each button.
        series.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(1)));
        series.setMargin(new Insets(0, 0, 0, 0));
        series.setBorder(BorderFactory.createEmptyBorder());
        
        series.setActionCommand("disable");
	    series.addActionListener(this);
	    series.repaint();
        series.revalidate();
    }

    /**
     * Button to start a single capture. <br>
     * Image without text by default. 
     * 
     */
    private void setCaptureButton()
    {
        gocapture.setFont(SOMLayout.P); 
        gocapture.setForeground(new Color(255,255,255));
        gocapture.setOpaque(false);
        gocapture.setContentAreaFilled(false);
    	gocapture.setBorderPainted(false);
    	gocapture.setFocusPainted(false);
    	gocapture.setRolloverEnabled(false);
        gocapture.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(1)));
        gocapture.setMargin(new Insets(0, 0, 0, 0));
        gocapture.setBorder(BorderFactory.createEmptyBorder());

    	gocapture.setActionCommand("disable");
     	gocapture.addActionListener(this);
    }

    /**
     * @see {@link #setCaptureButton}
     * 
     */
    private void setGalleryButton()
    {
        gallery.setFont(SOMLayout.P); 
        gallery.setForeground(new Color(255,255,255));
        gallery.setOpaque(false);
        gallery.setContentAreaFilled(false);
    	gallery.setBorderPainted(false);
    	gallery.setFocusPainted(false);
    	gallery.setRolloverEnabled(false);
        gallery.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(1)));
        gallery.setMargin(new Insets(0, 0, 0, 0));
        gallery.setBorder(BorderFactory.createEmptyBorder());
        
        gallery.setActionCommand("disable");
     	gallery.addActionListener(this);
    }
    
    /**
     * Frame for the latest image. 
     * 
     */
    private void setLastImageFramePP()
    {
    	// Under the panel's null layout these bounds, three rows high, decide the real size; the
    	// four-row preferred size is not consulted.
    	lastimageFramePP.setBounds(0,0, SOMLayout.getColumn(4), SOMLayout.getRow(3));
    	lastimageFramePP.setPreferredSize(new Dimension(SOMLayout.getColumn(4), SOMLayout.getRow(4)));
    	lastimageFramePP.setBorder(BorderFactory.createEmptyBorder());
    	lastimageFramePP.setVerticalAlignment(SwingConstants.CENTER);
    	lastimageFramePP.setHorizontalAlignment(SwingConstants.CENTER);
    	lastimageFramePP.repaint();
    	lastimageFramePP.revalidate();
        
        // A null last image from SOMEvent would throw here, so one must exist before the panel is
        // first built.
        lastimageFramePP.setIcon(SOMEvent.getInstance().getLastImage().toImageIcon(1));
        add(lastimageFramePP);
    }
    
    /**
     * Singleton pattern.
     * 
     * @return picture panel instance
     */
    public static PicturePanel getInstance()
    {
        if (instance == null)
        {
        	instance = new PicturePanel();
        }
        // Runs on every call, not only after creation, so each caller triggers a fresh layout and
        // repaint of the shared instance.
        instance.revalidate();
        instance.repaint();
        return instance;
    }
    
    /**
     * Set new Icon.
     * 
     * @param small new Icon
     */
	public void setIcon(ImageIcon small) {
		// Revalidating and repainting the label and then the panel refreshes the display for the
		// new icon, whose size may differ from the old one.
		lastimageFramePP.setIcon(small);
		System.out.println("PPIcon: " +lastimageFramePP.getIcon());
		lastimageFramePP.revalidate();
		lastimageFramePP.repaint();
		revalidate();
		repaint();
	}
}
