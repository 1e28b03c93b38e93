/*
 * Runs the applet in a real Frame, sets its scrollbars and checkboxes, and compares the label text
 * with expected readings. Each test gets a fresh Frame and applet from demarre, and ferme disposes
 * the Frame afterwards. All UI work goes through EventQueue.invokeAndWait, so listeners and paint
 * finish on the event thread before any assertion reads a label. regle and choisit each change one
 * control, call its listeners with a built event, then repaint.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.applet.AudioClip;
import java.awt.Checkbox;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Image;
import java.awt.Scrollbar;
import java.awt.Toolkit;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Iterator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

// Drives the applet as its host does: 640×380 in a shown Frame, init() then start(), a paint,
// then events handed to the listeners that start() registered.
public class reg_n_mccTest {

	// The host's part: the stub and context that the applet container hands to the applet.
	static class Hote implements AppletStub, AppletContext {
		URL base;
		/**
		 * The document base and the code base are both this URL of the target directory, relative
		 * to the working directory.
		 */
		Hote() throws Exception { base = new File("target").toURI().toURL(); }
		public boolean isActive() { return true; }
		public URL getDocumentBase() { return base; }
		public URL getCodeBase() { return base; }
		/**
		 * Every parameter reads as null, so the applet runs without any param values.
		 */
		public String getParameter(String name) { return null; }
		public AppletContext getAppletContext() { return this; }
		public void appletResize(int width, int height) { }
		public AudioClip getAudioClip(URL url) { return null; }
		public Image getImage(URL url) { return Toolkit.getDefaultToolkit().getImage(url); }
		public Applet getApplet(String name) { return null; }
		public Enumeration<Applet> getApplets() { return Collections.emptyEnumeration(); }
		public void showDocument(URL url) { }
		public void showDocument(URL url, String target) { }
		public void showStatus(String status) { }
		public void setStream(String key, InputStream stream) { }
		public InputStream getStream(String key) { return null; }
		public Iterator<String> getStreamKeys() { return Collections.emptyIterator(); }
	}

	Frame f;
	reg_n_mcc a;

	@Before
	public void demarre() throws Exception {
		a = new reg_n_mcc();
		// Applet methods such as getDocumentBase go through the stub, so it must be set before
		// init runs.
		a.setStub(new Hote());
		f = new Frame();
		// With a null layout, the setBounds call below alone fixes the applet at 640×380, and the
		// larger Frame leaves room for its insets.
		f.setLayout(null);
		f.add(a);
		a.setBounds(0, 0, 640, 380);
		f.setSize(660, 420);
		// Showing the Frame makes the applet displayable, so getGraphics in peins returns a
		// context rather than null.
		f.setVisible(true);
		EventQueue.invokeAndWait(() -> { a.init(); a.start(); peins(); });
	}

	@After
	public void ferme() { f.dispose(); }

	/**
	 * Calls paint directly instead of repaint, so drawing completes inside the caller's
	 * invokeAndWait.
	 */
	void peins() { a.paint(a.getGraphics()); }

	void regle(Scrollbar s, int v) throws Exception {
		EventQueue.invokeAndWait(() -> {
			s.setValue(v);
			// setValue alone fires no AdjustmentEvent, so each registered listener is called by
			// hand with the new value.
			for (AdjustmentListener l : s.getAdjustmentListeners())
				l.adjustmentValueChanged(new AdjustmentEvent(s, AdjustmentEvent.ADJUSTMENT_VALUE_CHANGED, AdjustmentEvent.TRACK, v));
			peins();
		});
	}

	void choisit(Checkbox c) throws Exception {
		EventQueue.invokeAndWait(() -> {
			c.setState(true);
			// setState alone fires no ItemEvent, so the listeners get a SELECTED event by hand.
			for (ItemListener l : c.getItemListeners())
				l.itemStateChanged(new ItemEvent(c, ItemEvent.ITEM_STATE_CHANGED, c, ItemEvent.SELECTED));
			peins();
		});
	}

	@Test
	public void demarrage() {
		assertEquals(7, a.getComponentCount());
		assertEquals("n = 7200 tr/min", a.lab_n.getText());
		assertEquals("uer = 2,00 V ; α = 0,660 ; <u> = 9,00 V ; un = 7,20 V", a.lab_n1.getText());
	}

	@Test
	public void curseurs() throws Exception {
		regle(a.scrI, 20);
		assertEquals("n = 3600 tr/min", a.lab_n.getText());
		regle(a.scrI, 10);
		regle(a.scrUc, 10);
		regle(a.scrA, 20);
		// n follows un at 1000 tr/min per volt: 7,20 V gives 7200, 12,60 V gives 12600, and −0,327
		// V gives −327.
		assertEquals("n = -327 tr/min", a.lab_n.getText());
		// The greedy pattern strips everything up to the last " ; ", leaving only the un field.
		assertEquals("un = -0,33 V", a.lab_n1.getText().replaceAll(".* ; ", ""));
	}

	@Test
	public void chaine() throws Exception {
		choisit(a.choixX2);
		// uc is the scrollbar value divided by ten in both cases: 92 gives 9.2 and 20 gives 2.0.
		assertEquals(92, a.scrUc.getValue());
		assertEquals(9.2, a.uc, 0);
		assertEquals("n = 7200 tr/min", a.lab_n.getText());
		regle(a.scrI, 20);
		// Under choixX2, scrI at 20 lowers n only to 6637, whereas in curseurs the same setting
		// halved it to 3600.
		assertEquals("n = 6637 tr/min", a.lab_n.getText());
		assertEquals("uer = 2,56 V", a.lab_n1.getText().replaceAll(" ; .*", ""));
		choisit(a.choixX1);
		assertEquals(20, a.scrUc.getValue());
		assertEquals(2.0, a.uc, 0);
	}

	@Test
	public void arretPuisReprise() throws Exception {
		choisit(a.choixX2);
		EventQueue.invokeAndWait(a::stop);
		// stop removes every component, and start adds all seven back with the checkbox state and
		// scrollbar value intact.
		assertEquals(0, a.getComponentCount());
		EventQueue.invokeAndWait(a::start);
		assertEquals(7, a.getComponentCount());
		assertTrue(a.choixX2.getState());
		assertEquals(92, a.scrUc.getValue());
	}

	@Test
	public void arrondi() {
		// The result keeps trailing zeros to the requested places and uses a comma as the decimal
		// separator.
		assertEquals("0,050", a.arrondi(0.05, 3));
		assertEquals("-0,33", a.arrondi(-0.327, 2));
	}

	@Test
	public void alphaUnEnChaineOuverte() throws Exception {
		regle(a.scrUc, 50);
		assertEquals("n = 12600 tr/min", a.lab_n.getText());
		assertEquals("uer = 5,00 V ; α = 0,990 ; <u> = 13,50 V ; un = 12,60 V", a.lab_n1.getText());
	}
}
