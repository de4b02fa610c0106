/*
 * Shows a black warning card: a message label and an OK button stacked inside a label that can
 * also carry the last image as its icon. The single instance comes from getInstance(). Both its
 * constructor and each later showing of the panel call createAndSetLastImage on the shared
 * SOMEvent. Callers fill in the message with setTextText and can disable OK with setOkInactive so
 * the user cannot dismiss the card. Control returns to the picture card when the user presses OK,
 * or when changeUI is called, which also clears the message.
 */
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
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.SwingWorker;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMImage;
import model.SOMLayout;

/**
 * @see class description in the {@link MainFrame} class.
 * 
 */
public class WarnPanel extends JPanel implements ActionListener
{

	/* constants */
	private static final long serialVersionUID = 5078420527364848256L;
	
	/* background worker */
	SwingWorker<SOMImage, Void> worker;
	
	/* GUI components */
	private SOMConfig config = SOMConfig.getInstance();
	/**
	 * Static and set at class load, then reassigned to the current SOMEvent.getInstance() result
	 * each time the panel is shown.
	 */
	private static SOMEvent event    	= SOMEvent.getInstance(); /* global event instance*/
    private final JLabel lastImageFrameWP = new JLabel(); /* frame for the lastimage */
    private final JLabel text 		= new JLabel("",SwingConstants.CENTER); /* warning text */
    private final JButton ok		= new JButton(); /* confirms the warning */
    
    private static WarnPanel instance; /* singleton instance */
	
    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        MainFrame mf = MainFrame.getInstance();
        JPanel cp = (JPanel) mf.getContentPane();
        CardLayout cl = (CardLayout)(cp.getLayout());
        // Leaves for the "picture" card but, unlike changeUI, keeps the current warning text.
        if(e.getSource() == ok)
        {
        	System.out.println("exit warning");
        	cl.show(cp, "picture");
        }
    }
	
    /**
     * Constructor for the singleton warn panel.
     * 
     */
    private WarnPanel() {
        setLayout(null);
        setBackground(new Color(0,0,0,255));
        
        // Runs before any child is built, so the shared event's last image is prepared when the
        // panel is first created, not only on later showings.
        event.createAndSetLastImage();
        
        setText();
        setOk();
        /* adds components to main container */
        lastImageFrameWP.add(text);
        // The frame label serves as the container for the message and the button. A JLabel has no
        // layout manager, so their own setBounds values position them inside it.
        lastImageFrameWP.add(ok);
        
        setLastImageFrameWP();

        add(lastImageFrameWP);
        // cl is an instance field declared further down. Field initializers run before the
        // constructor body, so it is already assigned here.
        addComponentListener(cl);
        
        lastImageFrameWP.revalidate();
        lastImageFrameWP.repaint();
        revalidate();
        repaint();
    }


    /**
     * Label for the lastimage.
     * 
     */
    private void setLastImageFrameWP()
    {
    	lastImageFrameWP.setBounds(0,0, SOMLayout.getColumn(4), SOMLayout.getRow(3));
    	lastImageFrameWP.setPreferredSize(new Dimension(SOMLayout.getColumn(4), SOMLayout.getRow(3)));
    	lastImageFrameWP.setBorder(BorderFactory.createEmptyBorder());
    	lastImageFrameWP.setFont(SOMLayout.H_0); 
    	lastImageFrameWP.setForeground(new Color(255,255,255));
    	lastImageFrameWP.repaint();
    	lastImageFrameWP.revalidate();
    }
    
    /**
     * Label showing instructions text, inside the last image frame.
     * 
     */
    private void setText()
    {
        text.setBackground(new Color(0,0,0));
        text.setIconTextGap(-SOMLayout.getColumn(4));
        // The message takes the top two rows of the frame, and the OK button starts at row 2 below
        // it; both span the full four-column width.
        text.setBounds(SOMLayout.getColumn(0), SOMLayout.getRow(0), SOMLayout.getColumn(4), SOMLayout.getRow(2));
        text.setPreferredSize(new Dimension(SOMLayout.getColumn(4), SOMLayout.getRow(2)));
        text.setBorder(BorderFactory.createEmptyBorder());
        text.setFont(SOMLayout.H_2); 
        text.setForeground(new Color(255,255,255));
        text.repaint();
        text.revalidate();
    }

    /**
     * Ok button, contains text, inside the last image frame.
     * 
     */
    private void setOk()
    {
        ok.setText("OK");
        ok.setBackground(new Color(100,100,100));
        ok.setIconTextGap(-SOMLayout.getColumn(4));
        ok.setBounds(SOMLayout.getColumn(0), SOMLayout.getRow(2), SOMLayout.getColumn(4), SOMLayout.getRow(1));
        ok.setPreferredSize(new Dimension(SOMLayout.getColumn(4), SOMLayout.getRow(1)));

        ok.setBorder(BorderFactory.createEmptyBorder());
        ok.setFont(SOMLayout.H_0); 
        ok.setForeground(new Color(255,255,255));
        ok.addActionListener(this);
        ok.repaint();
        ok.revalidate();
    }

    /**
     * Singleton pattern.
     * 
     * @return warn panel instance
     */
    public static WarnPanel getInstance()
    {
        if (instance == null)
        {
        	instance = new WarnPanel();
        }
        instance.revalidate();
        instance.repaint();
        return instance;
    }

    /**
     * Switches back to the picture card and clears the warning text.
     * 
     */
    public void changeUI()
    {
		System.out.println("Change card...");
    	
    	MainFrame mf = MainFrame.getInstance();
    	JPanel cp = (JPanel) mf.getContentPane();
        CardLayout cl = (CardLayout)(cp.getLayout());
        cl.show(cp, "picture");
		System.out.println("DONE.");
		text.setText("");

		System.out.println("DONE.");
    }
    
	/* handler for shown events; reloads the last image */
    private ComponentListener cl = new ComponentListener() {
			
		@Override
		public void componentShown(ComponentEvent e) {
			event = SOMEvent.getInstance();
			System.out.println("shown");
			event.createAndSetLastImage();
	        WarnPanel.this.repaint();
	        WarnPanel.this.revalidate();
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
	 * The icon is painted as the frame label's own content, and the child message and button are
	 * painted over it afterward.
	 */
	public void setIcon(ImageIcon small) {
		lastImageFrameWP.setIcon(small);
		System.out.println("CPIcon: " +lastImageFrameWP.getIcon());
		lastImageFrameWP.revalidate();
		lastImageFrameWP.repaint();
		revalidate();
	}

    public void setTextText(String textText)
    {
    	text.setText(textText);
    	repaint();
    	revalidate();
        text.repaint();
    	text.revalidate();
    }

	/**
	 * A disabled button fires no action events, so while inactive, actionPerformed never runs and
	 * the card stays until setOkActive re-enables OK or changeUI switches away.
	 */
	public void setOkInactive() {
		ok.setEnabled(false);
	}

	public void setOkActive() {
		ok.setEnabled(true);
	}
}
