import java.applet.Applet;
import java.awt.Checkbox;
import java.awt.CheckboxGroup;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Scrollbar;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

public class reg_n_mcc extends Applet implements Runnable {
	/**
	 * The defaults are replaced by the applet's real size in init, and the off-screen buffer is
	 * created at that size.
	 */
	int width=640, height=380 ;
     int Xo = 30 ;
     int Yo = 350 ;
     /**
      * Pixel origin of the timing chart, where the ramp rises 100 pixels over 80 and falls back
      * over the next 80.
      */
     int X1 = 265 ;
     int Y1 = 150 ;
        
     int n ;
     double ua ;
     double uc = 2.0 ;
     double un ;
     double uer = 2 ;
     double A = 3.3 ;

     double I = 1.0 ;
     double H ;
     int uno ;
     int un2 ;
     int i ;
     /**
      * Selects the branch in courbes: false divides heights by 1, while true divides them by 1+H
      * and derives uer from the computed speed. The checkboxes set it.
      */
     boolean ferm = false ;

     Color  bleu = new Color(10,73,136)  ; 
     Color  marr = new Color(203,85,14)  ; 
     Color  noir = new Color(39,39,39)  ;  
     Color  rouge= new Color(204,0,0)   ; 
     Color  vert = new Color(0,200,0)   ; 
     Color BG = new Color(241,237,230) ;
     
     Image schema ;
     Image schem1 ;
     Image schem0 ;
     
     Image ima ;
   
     Font fSS ;
     Font ff ;
     Graphics g ;
     Graphics h ;
    
   
     Scrollbar scrUc ;
     Scrollbar scrA ;
     Scrollbar scrI ;

     CheckboxGroup choixX; 
     Checkbox choixX1 ;
     Checkbox choixX2 ;


    Label lab_n ;
    Label lab_n1 ;
    
    /**
     * Loads both diagram images and creates the off-screen image that h draws on. The null layout
     * lets add_comp place each control by absolute bounds.
     */
    public void init() {
         width=getSize().width;
         height=getSize().height;

         schem1=getImage(getCodeBase(),"ch_fer.gif");     
         schem0=getImage(getCodeBase(),"ch_ouv_.gif");     
         schema = schem0 ;

         fSS=new Font("Arial",Font.BOLD,12);
         ff=new Font("Arial",Font.PLAIN,12); 
         g=getGraphics();  //Zone de dessin
         ima =createImage(width,height);
         h=ima.getGraphics();

         setLayout(null) ;
      
   }
    
    /**
     * Builds the controls on every start, and stop removes them all, so a restart adds no
     * duplicates. Each scrollbar value is ten times the field it drives.
     */
    public void start() {
      choixX = new CheckboxGroup();
         choixX1= new Checkbox("Chaîne ouverte",!ferm,choixX);
         choixX1.addItemListener(new BoxListener());
         add_comp(choixX1,BG,500,95,110,15);
         choixX2= new Checkbox("Chaîne fermée",ferm,choixX);
         choixX2.addItemListener(new BoxListener());
         add_comp(choixX2,BG,500,120,110,15);


         lab_n= new Label(" ",Label.CENTER);
         lab_n.setForeground(Color.white);
     
         add_comp(lab_n,marr,490,175,140,15);
         lab_n1= new Label(" ",Label.CENTER);
         lab_n1.setForeground(Color.white);
         add_comp(lab_n1,marr,265,200, 365,15);
   
         //Scrollbars
               
         scrUc=new Scrollbar(Scrollbar.HORIZONTAL,(int)Math.round(uc*10),15,10,115); //uc
         // With a visible amount of 15, the highest reachable value is 115-15=100, so uc spans 1.0
         // to 10.0 V.
         scrUc.addAdjustmentListener(new ScrListener());
         add_comp(scrUc,Color.lightGray,490,20,140,15);

         // The range is 20 to 90-10=80, so A spans 2.0 to 8.0.
         scrA=new Scrollbar(Scrollbar.HORIZONTAL,(int)Math.round(A*10),10,20,90); //A
         scrA.addAdjustmentListener(new ScrListener());
         add_comp(scrA,rouge,490,45,140,15);

         scrI=new Scrollbar(Scrollbar.HORIZONTAL,(int)Math.round(I*10),2,7,22); //I
         scrI.addAdjustmentListener(new ScrListener());
         add_comp(scrI,bleu,490,70,140,15);

     
     
  }
    
  public void stop() {
      removeAll() ;
      
  }

  public void run() {

  }
  
    void courbes() {
       double Kh2 = 1.6363636363636365;
       double Rh2 = 3.6 ;  
       H = A * Kh2 ;
       double F = 1;
       if (ferm) F = 1+H ;
       // uo is the pixel height at I=0, un the height at the current I, and un2 the height at I=2.
       // Closing the chain divides both the height and the slope by F. In the closed preset
       // (uc=9.2), F=6.4, uo≈194 and uer=9.2-180/25=2.0, which gives the same ua=66 as the open
       // preset.
       double uo = uc*H*25/F ;
      uno = (int)(uc*H*25/F);
      int un07 = uno - (int)(Rh2*0.7*25/F) ;
      // Warns when the height at I=0.7 exceeds 250 pixels.
      if (un07 > 250 ) {
         h.drawString("La vitesse max est trop élevée : modifiez ce réglage en agissant sur uc ou A.",50,178);
         }
      un = (int)(uo - Rh2*I*25/F);
      un2 = (int)(uo - 2*Rh2*25/F) ; 
      uer = ferm ? uc-(uo - Rh2*I*25/F)/25 : uc ;
      ua = A*uer*10 ;
      // In the open chain, ua is capped at 99. The line is then drawn from a fixed height of 405
      // pixels, that 405 also feeds the labels, and H is recomputed from uer.
      if ((!ferm) && (ua>=99)) {
         ua=99;
         h.drawString("Pour α = 1 , <u> ne peut plus être réglé.",50,196);
         uo = uno = 405 ; 
          H = 16.2/uer ;
         un = uno - (int)(Rh2*I*25);
         un2 = uno - (int)(2*Rh2*25) ; 
        }
           
          
      // There are three clipping cases, where drop = 2*Rh2*25/F is the fall over 200 pixels. A
      // line starting above 320 is cut where it crosses 320. A line falling below zero before I=2
      // ends on the axis at x = 200*uno/drop. When uno>320 and un2>=300, no line is drawn. The
      // colour is the red left by fond.
      if ((uno>320)&&(un2 < 300))  {
         h.drawLine(Xo + 200 - (int)(200*(320-un2)/(2*Rh2*25/F)), Yo - 320, Xo + 200, Yo - un2);
         }
      if ((uno<=320)&&(un2>=0))   h.drawLine(Xo, Yo - uno, Xo+200, Yo - un2) ;
      if ((uno<=320)&&(un2<0))  h.drawLine(Xo, Yo - uno, Xo + (int)(200*uno/(2*Rh2*25/F)), Yo) ;
     
     //Chronogramme de u
      h.setColor(vert);
         traitEpais(h,X1, Y1,X1+80,Y1-100);
         traitEpais(h,X1+80, Y1-100,X1+160,Y1);

         h.setColor(noir);
         h.drawLine(X1,(int)(Y1- ua),X1+160,(int)(Y1 -ua));
         h.drawString("ua",278,(int) (Y1- ua - 3));
     // uaa = 0.8*ua is the point where the ramp reaches the ua level; at the defaults, 52.8 rounds
     // to 53. Capping it at 79 keeps the two edges on either side of the peak at X1+80.
     int uaa = (int)Math.round(A*uer*8);
                     if (uaa>=79) uaa=79 ;
              
         // The pulse is high (y=40) from 0 to uaa and from 160-uaa to T, and low in between.
         h.setColor(marr);
         h.drawLine(X1+ uaa, Y1, X1 + uaa, 40);
         h.drawLine(X1+160 - uaa , Y1,X1+160- uaa,40 );
         h.drawLine(X1+uaa , Y1,X1+160- uaa,Y1 );
         h.drawLine(X1 , 40,X1+uaa,40 );
         h.drawLine(X1+160  -uaa, 40 ,X1+160,40 );
       h.drawString("α.T/2",X1+ uaa - 8,Y1+15);
  
         //affichage valeurs
        h.setFont(fSS); 
        h.drawString("uc = " + String.valueOf(uc) + " V",430,35);
        h.drawString("A = " + String.valueOf(A) ,430,60);
        h.drawString("I = " + String.valueOf(I) +" A",430,85);
        // The labels use the unrounded expression rather than the int un. At 40 tr/min per pixel,
        // the scale matches the axis legends (4000 at 100 pixels).
        lab_n.setText("n = " + String.valueOf((int)((uo - Rh2*I*25/F)*40)) +" tr/min");
        lab_n1.setText("uer = " + arrondi(uer,2)+" V ; α = "+arrondi(ua/100,3) + " ; <u> = "
        +arrondi(ua*13.6364/100,2)
        +" V ; un = " 
        + arrondi(uo/25 - Rh2*I/F,2) + " V");
        
         
         
        h.drawImage(schema,240,220,this);
    //Point de fonctionnement
         h.fillOval(Xo + (int)(I*100 - 4),Yo - (int)un-4,8,8);
   }

    /**
     * Sets the bounds, the shared font and the background, then adds the component. It depends on
     * the null layout set in init.
     */
    void add_comp(Component component, Color color, int x, int y, int largeur, int hauteur) {
		component.setBounds(x, y, largeur, hauteur);
		component.setFont(ff);
		component.setBackground(color);	
		add(component);
	}
    
    
    
     /**
      * Splits the segment into n = length/dp steps and draws every even step, so dashes and gaps
      * are each about dp pixels long. A segment shorter than dp gives n=0, and nothing is drawn.
      * It changes h's colour.
      */
     void pointill(int xi, int yi, int xf, int yf, int dp, Color col) {

           double dx = xf - xi ;
             double dy = yf - yi ;
             double k= Math.sqrt(dx*dx + dy*dy);
             int n = (int)(k/dp);
             
             h.setColor(col);
             for(int i=0;i<n;i+=2) {
               h.drawLine((int)(xi + i*dx/n),(int)( yi + i*dy/n), (int)(xi + (i+1)*dx/n),(int)( yi + (i+1)*dy/n));
             }

          }


    /**
     * Redraws the whole buffer: a 2-pixel blue border, a fixed line from 270 to 90 pixels high
     * (the open-chain line at the default settings), the axes, a dotted grid and the legends. It
     * ends with red set, and courbes' first drawings inherit that colour.
     */
    void fond() {

        h.setColor(bleu); //Remplissage fond
        h.fillRect(0,0,width,height);
        h.setColor(BG); //cadre intérieur
        h.fillRect(2,2,width-4,height-4) ;

         h.setColor(bleu);
     
         
    //droites un0
        h.drawLine(Xo, Yo - 270, Xo + 200, Yo - 90);

    //axes
         vecteur(h,Xo,Yo,Xo + 220,Yo,true) ;
         vecteur(h,Xo,Yo,Xo,20,true) ;
         vecteur(h,X1,Y1,X1+200,Y1,true) ;
         vecteur(h,X1,Y1,X1,20,true) ;
    //Grille
       for(i=1;i<=6;i++)pointill(Xo,Yo-50*i,Xo+200,Yo-50*i,5,noir);
       pointill(Xo+100,Yo,Xo+100,Yo-300,5,noir);
         pointill(Xo+200,Yo,Xo+200,Yo-300,5,noir);
       
    //Légendes
         h.setFont(ff);
         h.setColor(bleu);
         h.drawString("n (tr/min)",40,25);
        h.drawString("0",10,356);
        h.drawString("1",127,366);
         h.drawString("2",227,366);
        h.drawString("I (A)",245,366);
        h.drawString("12000",2,53);
        h.drawString("8000",2,153);
        h.drawString("4000",2,253);
        h.drawString("0",X1-3,Y1+15);
        h.drawString("T",X1+157,Y1+15);
        h.drawString("t",X1+192,Y1+17);
        h.setColor(vert);
         h.drawString("ut",243,25);
         h.setColor(rouge);
         h.drawString("u",278,25);
         h.setColor(Color.red);
   }


     /**
      * Rounds |d| to an integer of p decimals, pads it with zeros to at least p digits, and puts
      * the last p digits after a decimal comma. For example, arrondi(0.05,3) gives 50, then "050";
      * the empty integer part becomes "0", so the result is "0,050". arrondi(-1.5,2) gives
      * "-1,50".
      */
     String arrondi(double d, int p) {
          int valeur = Math.abs((int)Math.round(d*Math.pow(10,p)));
        String chiffres = String.valueOf(valeur);
        //zéros de tête pour les valeurs inférieures à 10^-p+1
        while (chiffres.length() < p) chiffres = "0" + chiffres;
        int longueur =chiffres.length();
         String  s= chiffres.substring(0, longueur-p);
          if ((longueur -p)==0) s="0";
        String decimales = chiffres.substring(longueur-p, longueur);
        if (d>=0) 
          s = s+","+decimales;
        if (d<0) 
           s = "-"+s+","+decimales;
           return s ;
        }

     /**
      * Draws a line three pixels wide. The extra copies shift one pixel vertically when the line
      * is mostly horizontal and horizontally otherwise, so the offset always lies across the line.
      */
     public void traitEpais(Graphics h, int i, int j, int k, int l ) {
       //trace une droite épaisse passant par (i,j) et (k,l)
       h.drawLine(i,j,k,l) ;
       if (Math.abs(k-i)>Math.abs(l-j))  {
       h.drawLine(i,j-1,k,l-1) ;
       h.drawLine(i,j+1,k,l+1) ;
       }
       else {
       h.drawLine(i-1,j,k-1,l) ;
       h.drawLine(i+1,j,k+1,l) ;
       }
       }
    
     /**
      * Draws the shaft, then two 10-pixel barbs at ±0.3 rad pointing back from (k,l). dy is j-l
      * because screen y grows downward, which is why the sine term is added to l. Nothing is drawn
      * when k or l is zero, and the head is skipped when the segment is shorter than 8 pixels in
      * both directions.
      */
     public void vecteur(Graphics h, int i,int j,int k,int l,boolean Epais) {
	     // trace une ligne fléchée passant par (i,j) et (k,l)
	     
	     
                if ((k==0)||(l==0)) return; 
		double demiOuverture=0.3 ;
		double longueurPointe=10;  
			double dx, dy;
		dx=k-i;   
		dy=j-l;  
		if (Epais) traitEpais(h,i,j,k,l);
		else  h.drawLine(i,j,k,l); 
		// que la ligne
		
		double angle=Math.atan2(dy,dx);
		if ((Math.abs(k-i) >= 8) || (Math.abs(l-j) >= 8)){
		i=(int)(k - longueurPointe * Math.cos(angle + demiOuverture) + 0.5);
		j=(int) (l + longueurPointe * Math.sin(angle + demiOuverture) + 0.5);
		if (Epais) traitEpais(h,i,j,k,l);
		else  h.drawLine(i,j,k,l);

		i=(int) (k - longueurPointe * Math.cos(angle - demiOuverture) + 0.5);
		j=(int) (l + longueurPointe * Math.sin(angle - demiOuverture) +0.5);
		if (Epais) traitEpais(h,i,j,k,l);
		else  h.drawLine(i, j, k, l);
		}      
	}
    
    
  public void paint(Graphics g) {
      
         update(g);     
    }
   
  /**
   * Rebuilds the buffer in a fixed order, frame first and then the data layer, and copies it to
   * the screen in one call. paint uses the same path.
   */
  public void update(Graphics g) {
      
         fond() ;     
         courbes();
         g.drawImage(ima,0,0,this);
    }
   
   
   
   // Classes évènements

 class ScrListener implements AdjustmentListener {
  /**
   * Any scrollbar change rereads all three scrollbars, divides each by 10, and repaints.
   */
  public void adjustmentValueChanged(AdjustmentEvent e) {
       uc = scrUc.getValue()/10.0;
       A = scrA.getValue()/10.0;
          I =scrI.getValue()/10.0;
        
          repaint();
  }
 }
 
  class BoxListener implements ItemListener {
     public void itemStateChanged(ItemEvent e) {
     
     // Each checkbox restores its preset, setting the fields and the scrollbars together so they
     // agree. Both presets give uer≈2.
     if (e.getItemSelectable()==choixX1)
        {
        ferm=false ;
        uc = 2;
        I = 1 ;
           A = 3.3;
           scrUc.setValue(20);
          scrI.setValue(10);
           scrA.setValue(33);
           schema=schem0;       
        }
     if (e.getItemSelectable()==choixX2)
        {
        ferm=true ;
        uc = 9.2 ;
        I = 1 ;
           A = 3.3;
           scrUc.setValue(92);
          scrI.setValue(10);
           scrA.setValue(33);
           schema = schem1;
        } 

        repaint();
         }
    
   }
   
}
