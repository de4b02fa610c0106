package legacy;

import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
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
import javax.swing.JTextPane;
import javax.swing.SwingConstants;

import model.SOMEvent;
import model.SOMLayout;

import workers.PrintWorker;

/**
 * @see class description in the {@link MainFrame} class.
 * 
 */
public class PrintPanel extends JPanel implements ActionListener
{

	/* global event instance*/
	private static SOMEvent event = SOMEvent.getInstance(); 
    /**
     * Created lazily by getInstance(); the constructor is private.
     */
    private static PrintPanel instance; /* singleton instance*/

    private final JButton capture    	= new JButton(); /* button to start a capture */
    private final JButton picture    	= new JButton(); /* button to go back to the picture panel */
    private final JButton gallery    	= new JButton(); /* button to open the gallery */
    /**
     * The down and up buttons keep printCount within 1..10.
     */
    private final JButton down  		= new JButton(); /* decrease printCount by one */
    private final JButton up 			= new JButton(); /* increase printCount by one */
    private final JButton print 		= new JButton(); /* button to start the print process */
    
    /**
     * Shows printCount. It is rewritten only when the value actually changes.
     */
    private final JTextPane counter 	= new JTextPane(); /* contains printCount */
    /* JPanes for sidebar and printcontrol */
    private final JPanel sidebar 		= new JPanel();
    private final JPanel printcontrol 	= new JPanel();
    /* JLabel for displaying the latest image */
    private final JLabel lastImageFramePrP 	= new JLabel();
    
    /* number of copies to print; constraints: 1 <= printCount <= 10 */
    private int printCount = 1;

    /* (non-Javadoc)
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    public void actionPerformed(ActionEvent e)
    {
        // Requires the content pane to be a JPanel with CardLayout, holding cards named "capture",
        // "picture" and "gallery".
        MainFrame mf = MainFrame.getInstance();
        JPanel cp = (JPanel) mf.getContentPane();
        CardLayout cl = (CardLayout)(cp.getLayout());
        /* if capture has been clicked */
        if(e.getSource() == capture)
        {
            cl.show(cp, "capture");
            // Unlike the picture panel, no series counter is set here. The countdown runs with
            // whatever counter CapturePanel already holds.
            CapturePanel.getInstance().countdown();
        }
        /* if picture has been clicked */
        else if(e.getSource() == picture)
        {
        	cl.show(cp, "picture");
        }
        /* if gallery has been clicked */
        else if(e.getSource() == gallery)
        {
        	cl.show(cp, "gallery");
        }
        /* if down button has been clicked */
        else if(e.getSource() == down)
        {
        	// This guard keeps the lower bound. At 1 a click changes nothing.
        	if(printCount > 1)
        	{
	        	printCount--;
	        	counter.setText(String.valueOf(printCount));
        	}
        }
        /* if up button has been clicked */
        else if(e.getSource() == up)
        {
        	// This guard keeps the upper bound. At 10 a click changes nothing.
        	if(printCount < 10)
        	{
	        	printCount++;
	        	counter.setText(String.valueOf(printCount));
        	}
        }
        /* if print button has been clicked */
        else if(e.getSource() == print)
        {
        	System.out.println("DRUCKEN");
        	// Prints the source of the event's current image, not the icon shown in this panel.
        	// The event field is refreshed each time the panel is shown.
        	PrintWorker.print(printCount,event.getCurrentimage().getSrc());
        	// Returns to the picture card right after handing off the job.
        	cl.show(cp, "picture");
        }
    }
	
    /**
     * Constructor for the singleton print panel.
     * 
     */
    private PrintPanel() {
        // Null layout: printcontrol, sidebar and the image label are placed only by setBounds.
        setLayout(null);
        setBackground(new Color(100,100,200,255));

        // These setters only configure components. Nothing is added until the block below, so
        // their order does not matter for z-order.
        setLastImageFramePrP();
        setSidebar();
        setPictureButton();
        setCaptureButton();
        setGalleryButton();
        setPrintControl();
        setDownButton();
        setUpButton();
        setPrintButton();
        setCounterText();
        
        /* compose print control and sidebar; add all buttons */
        printcontrol.add(down);
	    printcontrol.add(counter);
	    printcontrol.add(up);
		printcontrol.add(print);
		// Added before the sidebar and the label. With a null layout the earlier child paints on
		// top, so the label ends up underneath both.
		add(printcontrol);
		
        sidebar.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
        sidebar.add(picture);
        sidebar.add(capture);
        sidebar.add(gallery);
        
        add(sidebar);
        
		add(lastImageFramePrP);
		
		/* look for shown events */
        ComponentListener cl = new ComponentListener() {
			
			@Override
			public void componentShown(ComponentEvent e) {
				// Refreshes the shared event so the next print uses the current SOMEvent instance.
				event = SOMEvent.getInstance();
				System.out.println("print shown");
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
     * sets the text layout of the printCount text field displayed in the print panel
     * 
     */
    private void setCounterText()
    {
        counter.setFont(SOMLayout.H_0); 
        counter.setForeground(new Color(255,255,255));
        counter.setText(String.valueOf(printCount));
        counter.setOpaque(false);
    }
    
    /**
     * sets the layout of the performPrint button of the panel
     * 
     */
    private void setPrintButton()
    {
        print.setFont(SOMLayout.H_0); 
        print.setForeground(new Color(255,255,255));
        print.setBorderPainted(false);
        print.setFocusPainted(false);
        print.setRolloverEnabled(false);
        // An alpha of 64 out of 255 is about 25% black.
        print.setBackground(new Color(0,0,0,64));
        print.setPreferredSize(new Dimension(SOMLayout.getColumn(3), SOMLayout.getRow(1)));
        print.addActionListener(this);
    }

    /**
     * sets the layout of the up button of the panel
     * 
     */
    private void setUpButton()
    {
        up.setFont(SOMLayout.H_0); 
        up.setForeground(new Color(255,255,255));
        up.setOpaque(false);
        up.setContentAreaFilled(false);
    	up.setBorderPainted(false);
    	up.setFocusPainted(false);
    	up.setRolloverEnabled(false);
        up.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(2)));
        up.setMargin(new Insets(0, 0, 0, 0));
        up.setBorder(BorderFactory.createEmptyBorder());
        
    	// This command is never read. actionPerformed dispatches on the event source.
    	up.setActionCommand("disable");
    	up.addActionListener(this);
    }
    
    /**
     * sets the layout of the down button of the panel
     * 
     */
    private void setDownButton()
    {
        down.setFont(SOMLayout.H_0); 
        down.setForeground(new Color(255,255,255));
        down.setOpaque(false);
        down.setContentAreaFilled(false);
    	down.setBorderPainted(false);
    	down.setFocusPainted(false);
    	down.setRolloverEnabled(false);
        down.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(2)));
        down.setMargin(new Insets(0, 0, 0, 0));
        down.setBorder(BorderFactory.createEmptyBorder());
        
    	down.setActionCommand("disable");
    	down.addActionListener(this);
    }
    
    /**
     * sets the layout of the print control panel
     * 
     */
    private void setPrintControl()
    {
        printcontrol.setBounds(0, 0, SOMLayout.getColumn(3), SOMLayout.getRow(3));
        // Not opaque, so its own background is not painted and the image label behind it shows
        // through.
        printcontrol.setOpaque(false);
        printcontrol.setBackground(new Color(0,0,0,128));
        printcontrol.setLayout(new FlowLayout(FlowLayout.CENTER, 5, 5));
    }
    
    /**
     * sets the layout of the galery button of the panel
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

     	gallery.addActionListener(this);
    }

    /**
     * sets the layout of the capture button of the panel
     * 
     */
    private void setCaptureButton()
    {
        capture.setFont(SOMLayout.P); 
        capture.setForeground(new Color(255,255,255));
        capture.setOpaque(false);
        capture.setContentAreaFilled(false);
    	capture.setBorderPainted(false);
    	capture.setFocusPainted(false);
    	capture.setRolloverEnabled(false);
        capture.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(1)));
        capture.setMargin(new Insets(0, 0, 0, 0));
        capture.setBorder(BorderFactory.createEmptyBorder());

     	capture.addActionListener(this);
    }
    
    /**
     * sets the layout of the picture button of the panel
     * 
     */
    private void setPictureButton()
    {
        picture.setFont(SOMLayout.P); 
        picture.setForeground(new Color(255,255,255));
        picture.setOpaque(false);
        picture.setContentAreaFilled(false);
    	picture.setBorderPainted(false);
    	picture.setFocusPainted(false);
    	picture.setRolloverEnabled(false);
        picture.setPreferredSize(new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(1)));
        picture.setMargin(new Insets(0, 0, 0, 0));
        picture.setBorder(BorderFactory.createEmptyBorder());

     	picture.addActionListener(this);
    }
    
    /**
     * sets the layout of the sidebar panel
     * 
     */
    private void setSidebar()
    {
        // The sidebar is row(4) high, taller than the image label's row(3) bounds.
        sidebar.setBounds(SOMLayout.getColumn(3),SOMLayout.getRow(0), SOMLayout.getColumn(1), SOMLayout.getRow(4));
        // An alpha of 128 out of 255 is about 50% black.
        sidebar.setBackground(new Color(0,0,0,128));
    }
    
	/**
	 * displays the last captured image in the label of printPanel
	 * 
	 */
	private void setLastImageFramePrP()
    {
    	lastImageFramePrP.setBounds(0,0,SOMLayout.getColumn(4), SOMLayout.getRow(3));
    	lastImageFramePrP.setPreferredSize(new Dimension(SOMLayout.getColumn(4), SOMLayout.getRow(4)));
    	lastImageFramePrP.setBorder(BorderFactory.createEmptyBorder());
    	lastImageFramePrP.setVerticalAlignment(SwingConstants.CENTER);
    	lastImageFramePrP.setHorizontalAlignment(SwingConstants.CENTER);
    	lastImageFramePrP.repaint();
    	lastImageFramePrP.revalidate();
        
        // SOMEvent must hold a last image when this panel is first built. Unlike the picture
        // panel, the label is added later by the constructor.
        lastImageFramePrP.setIcon(SOMEvent.getInstance().getLastImage().toImageIcon(1));
    }

    /**
     * Singleton pattern.
     * 
     * @return print panel instance
     */
    public static PrintPanel getInstance()
    {
        if (instance == null)
        {
        	instance = new PrintPanel();
        }
        // Every lookup revalidates and repaints, even for an existing instance.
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
		// Swaps the displayed image only. It does not change what a print sends, which comes from
		// the event's current image.
		lastImageFramePrP.setIcon(small);
		lastImageFramePrP.revalidate();
		lastImageFramePrP.repaint();
		revalidate();
	}

}
