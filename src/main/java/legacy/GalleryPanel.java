/*
 * Shows the event's images as a paged grid of thumbnail buttons, with a sidebar for page up, page
 * down and a return to the picture card. Each time the panel is shown, getGalleryImages reverses
 * the SOMEvent image list so the newest comes first and fills the fixed slots of the current page
 * from it. It also enables each paging button only where another page exists in that direction.
 * actionPerformed moves the shared page field and rebuilds the grid, or, for a thumbnail, hands
 * the matching SOMImage to SOMEvent and shows the picture card through MainFrame's CardLayout.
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
import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JPanel;

import model.SOMConfig;
import model.SOMEvent;
import model.SOMImage;
import model.SOMLayout;

import workers.ScaleWorker;

/**
 * Panel which contains all the pictures taken by the photobooth.
 */

public class GalleryPanel extends JPanel implements ActionListener {

	private static final long serialVersionUID = 3095340123400463L;

	private SOMConfig config = SOMConfig.getInstance();
	
	/**
	 * Static, and read again from SOMEvent.getInstance each time the panel is shown, so the grid
	 * uses whichever event instance is current then.
	 */
	private static SOMEvent event = SOMEvent.getInstance();
	
	/**
	 * Zero-based page index, kept across shows; it is bounded only by getGalleryImages disabling
	 * pgup and pgdn at the last and first page.
	 */
	private int page;

	private final int imgpp = SOMConfig.IMAGES_PER_PAGE;

	Dimension gf = new Dimension(SOMLayout.getColumn(3), SOMLayout.getRow(3));

	Dimension sb = new Dimension(SOMLayout.getColumn(1), SOMLayout.getRow(3));

	/**
	 * One grid cell less 5 pixels, shared by the thumbnails and the sidebar buttons so each fits
	 * inside one column and row.
	 */
	private final Dimension one = new Dimension(SOMLayout.getColumn(1) - 5,
			SOMLayout.getRow(1) - 5);

	private final JPanel sidebar = new JPanel();
	
	private final JButton back = new JButton();
	
	private final JButton pgup = new JButton();
	
	private final JButton pgdn = new JButton();

	private final JPanel galleryframe = new JPanel();

	/**
	 * Parallel arrays indexed by slot: the button, its thumbnail icon and the SOMImage that the
	 * button opens when clicked.
	 */
	private final JButton[] imgs = new JButton[imgpp];

	private final ImageIcon[] img = new ImageIcon[imgpp];

	private final SOMImage[] simg = new SOMImage[imgpp];

	private static GalleryPanel instance;

	@Override
	public void actionPerformed(ActionEvent e) {
		MainFrame mf = MainFrame.getInstance();
		JPanel cp = (JPanel) mf.getContentPane();
		CardLayout cl = (CardLayout) cp.getLayout();
		// The picture card is reached through the content pane's CardLayout, using the card names
		// MainFrame registered.
		if (e.getSource() == back) {
			System.out.println("zurück");
			cl.show(cp, "picture");
		}else if (e.getSource() == pgup) {
			System.out.println("rauf");
			// Only changes the index and rebuilds; this button stays enabled only while a later
			// page existed when the grid was last built.
			page++;
			getGalleryImages();
		}else if (e.getSource() == pgdn) {
			System.out.println("runter");
			page--;
			getGalleryImages();
		}
		// Runs for every event, but a source matches at most one slot button, whose stored
		// SOMImage becomes the event's shown image.
		for (int i = 0; i < imgs.length; i++) {
			if (e.getSource() == imgs[i]) {
				System.out.println("image" + i);
				event.createAndSetImage(simg[i]);
				cl.show(cp, "picture");
			}
		}
	}
	
	/**
	 * method to get the singleton Gallery Panel instance
	 * 
	 * @return GalleryPanel
	 */
	public static GalleryPanel getInstance() {
		if (instance == null) {
			instance = new GalleryPanel();
		}
		return instance;
	}

	/**
	 * construction of the Gallery Panel (grid + sidebar)
	 */
	private GalleryPanel() {
		// With a null layout, each child is placed by the bounds set in setSidebar and
		// setGalleryframe.
		setLayout(null);
		setBackground(new Color(0, 0, 0));

		add(sidebar);
		setSidebar();

		add(galleryframe);
		setGalleryframe();

		setPageUp();
		setBackToPicture();
		setPageDown();
		
		// The slot buttons are created here with no icon; their thumbnails arrive only when
		// getGalleryImages runs.
		setGalleryGridImages();

		// The order of these adds sets the order of the buttons in the sidebar.
		sidebar.add(pgup);
		sidebar.add(back);
		sidebar.add(pgdn);

		// Panel-Listener
		ComponentListener cl = new ComponentListener() {
			@Override
			public void componentShown(ComponentEvent e) {
				event = SOMEvent.getInstance();
				System.out.println("shown");
				getGalleryImages();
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
		// Registered so that each time CardLayout shows this card, the page is rebuilt from the
		// current image list.
		this.addComponentListener(cl);

	}

	private void setGalleryGridImages() {
		page = 0;
		for (int i = 0; i < imgs.length; i++) {
			imgs[i] = new JButton(img[0]);
			imgs[i].setPreferredSize(one);
			imgs[i].setMargin(new Insets(0, 0, 0, 0));
			imgs[i].setBorder(BorderFactory.createEmptyBorder());
			imgs[i].setBackground(new Color(15, 15, 15));
			imgs[i].addActionListener(this);
			galleryframe.add(imgs[i]);
		}
	}

	private void setPageDown() {

		pgdn.setFont(SOMLayout.P);
		pgdn.setForeground(new Color(255, 255, 255));
		pgdn.setOpaque(false);
		pgdn.setContentAreaFilled(false);
		pgdn.setBorderPainted(false);
		pgdn.setFocusPainted(false);
		pgdn.setRolloverEnabled(false);
		pgdn.setPreferredSize(one);
		pgdn.setMargin(new Insets(0, 0, 0, 0));
		pgdn.setBorder(BorderFactory.createEmptyBorder());
		pgdn.setActionCommand("disable");
		pgdn.addActionListener(this);
		pgdn.setEnabled(true);

	}

	private void setBackToPicture() {
		back.setFont(SOMLayout.P);
		back.setForeground(new Color(255, 255, 255));
		back.setOpaque(false);
		back.setContentAreaFilled(false);
		back.setBorderPainted(false);
		back.setFocusPainted(false);
		back.setRolloverEnabled(false);
		back.setPreferredSize(one);
		back.setMargin(new Insets(0, 0, 0, 0));
		back.setBorder(BorderFactory.createEmptyBorder());
		back.setActionCommand("disable");
		back.addActionListener(this);
	}

	private void setPageUp() {
		pgup.setFont(SOMLayout.P);
		pgup.setForeground(new Color(255, 255, 255));
		pgup.setOpaque(true);
		pgup.setContentAreaFilled(false);
		pgup.setBorderPainted(false);
		pgup.setFocusPainted(false);
		pgup.setRolloverEnabled(false);
		pgup.setPreferredSize(one);
		pgup.setMargin(new Insets(0, 0, 0, 0));
		pgup.setBorder(BorderFactory.createEmptyBorder());
		pgup.setActionCommand("disable");
		pgup.addActionListener(this);
		pgup.setEnabled(true);
	}

	private void setSidebar() {
		sidebar.setBackground(new Color(0, 0, 0));
		sidebar.setBounds(SOMLayout.getColumn(3), 0, SOMLayout.getColumn(1),
				SOMLayout.getRow(3));
	}

	private void setGalleryframe() {
		galleryframe.setBounds(0, 0, SOMLayout.getColumn(3),
				SOMLayout.getRow(3));
		galleryframe.setBackground(new Color(0, 0, 0));
		galleryframe.setBorder(BorderFactory.createEmptyBorder());
		galleryframe.setAlignmentX(LEFT_ALIGNMENT);
	}

	/**
	 * method to collect the images of the current page, newest first, and update the paging buttons
	 */
	void getGalleryImages() {
		System.out.println("Galerie baut auf");
		List<SOMImage> imagelist = event.getImages();
		SOMImage[] imagearray = imagelist.toArray(new SOMImage[imagelist.size()]);

		//invert the Array in a total reverse to make the newest images appear first
		SOMImage[] revimagearray = new SOMImage[imagelist.size()];
		// Fills the array from the back, so a list a, b, c becomes c, b, a.
		for (int h = 0; h < imagearray.length;h++){
			revimagearray[(revimagearray.length - h - 1)] = imagearray[h];
		}

		// Both counts are doubles so the division keeps its fraction for ceil; at 9 per page, 20
		// images give ceil(2.22) = 3 pages, where integer division would give 2.
		double pcs = revimagearray.length;
		double ipp = imgpp;
		int nrofpages = (int) Math.ceil(pcs/ipp);
		System.out.println("WE HAVE " + nrofpages + " PAGES AND " + revimagearray.length + " IMAGES");
		System.out.println("Start looping through current pages images");
		for (int i = 0; i < imgs.length; i++) {
			System.out.println("Page: " + page);
			System.out.println("Image: " + (i+1));
			System.out.println("Whole; " + ((i) + (page*imgpp) + 1));
			// Slot i of page p holds index i + 9p and shows its thumbnail; e.g. page 2, slot 0 is
			// index 18. Slots past the end are cleared.
			if ((i) + (page*imgpp) < revimagearray.length){
					simg[i] = revimagearray[(i) + (page*imgpp)];
					img[i] = ScaleWorker.scale(simg[i], ScaleWorker.THUMBNAIL).toImageIcon(0);
			}else {
				simg[i] = null;
				img[i] =null;
			}
			// A null icon on a cleared slot removes any thumbnail left over from the previous
			// page.
			imgs[i].setIcon(img[i]);
		}
		
		// With no images nrofpages is 0, so page 0 counts as at or past the last page and both
		// paging buttons end up disabled.
		if (page >= (nrofpages-1)){
			pgup.setEnabled(false);
		}else{
			pgup.setEnabled(true);
		}
		if (page <= 0){
			pgdn.setEnabled(false);
		}else{
			pgdn.setEnabled(true);
		}
	}
}
