/*
 * Runs the end-of-game screen for the Game applet. Start opens a page named by the code base and
 * the url passed to the constructor, in a frame named "ending". update then fades a white fill and
 * counts ctrEnd down. After that, a score at or above main.LIMIT_SCORE switches to a name entry
 * form, and any other score returns to the title. The form's field and two buttons are added once
 * in the constructor and are only sized, placed and shown in StartEntry. action checks and sends
 * the name through main.sl and sets sended, which endEntry waits on before going back to the
 * title.
 */
import java.applet.Applet;
import java.awt.Button;
import java.awt.Color;
import java.awt.Event;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.TextField;
import java.net.URL;

public class Ending
{
    /**
     * Number of updates run in MODE_END after the fade reaches zero; susumu can cut this short.
     */
    private static final int TIME_END      = 16;

    private static final int SUU_RANKC = 0;
    private static final int SUU_RANKB = 120;
    private static final int SUU_RANKA = 170;

	private String URL_RANKC;
    private static final String URL_RANKB       = "PQEprincess.html";
    private static final String URL_RANKA       = "PQEprince.html";

    private static final String strComplete     = "Congraturations!";

	private static final String STR_LANKING     = "";
	private static final String STR_NAMEIN = "Please input your name.";

    private String strLank;
	private String strNameIn;
	private String strName;


	private int ctrFadeout;
    private int ctrEnd;
	private int lankX; 
	private int lankY; 
	private int nameX; 
	private int nameY;

    private int lank;

	private int mode;
	private static final int MODE_END   = 0;
	private static final int MODE_LIST   = 1;

    private Game main;

	private TextField txtName;
	private Button btnOk;
	private Button btnCancel;

	private boolean sended;

    public Ending(Applet a,String url){
		main = (Game)a;
       URL_RANKC = url;
		// The layout's vertical gap is half the height, but StartEntry resizes and moves each
		// component by hand anyway.
		main.setLayout(new FlowLayout(FlowLayout.CENTER,10,main.height/2));
		txtName  = new TextField( 16 );
		btnOk   = new Button("OK");
		btnCancel   = new Button("Cancel");
		main.add(txtName);
		main.add(btnOk);
		main.add(btnCancel);
		// The form stays hidden until StartEntry.
		StopEntry();

		strName = "";
	}

	public void Start(){
		mode   = MODE_END;


		ctrEnd = TIME_END;
		// The fade runs 255, 239, … 15, then -1 is clamped to 0, giving 16 steps.
		ctrFadeout = 255;
		try{
			URL url = new URL(main.getCodeBase(),URL_RANKC);
			main.getAppletContext().showDocument(url,"ending");
		}catch(Exception e){
			System.out.println("Ending: "+e);
            main.showStatus("Ending: "+e);
		}
	}

	public void StartEntry(){
        mode = MODE_LIST;

	 strLank    = STR_LANKING;
	 strNameIn    = STR_NAMEIN;
	 // Each line is centred as (width - text width)/2, so a width of 400 and a text width of 120
	 // give x = 140. The two lines sit two font heights and one font height above the middle.
	 lankX = (main.width-main.mediumFm.stringWidth(strLank))/2;
	 lankY = (main.height)/2-main.mediumFm.getHeight()*2;
	 nameX = (main.width-main.mediumFm.stringWidth(strNameIn))/2;
	 nameY = (main.height)/2-main.mediumFm.getHeight();

		txtName.setText(strName);
		txtName.setBackground(Color.white);
		txtName.setForeground(Color.black);
		btnOk.setBackground(Color.gray);
		btnOk.setForeground(Color.black);
		btnCancel.setBackground(Color.gray);
		btnCancel.setForeground(Color.black);
		txtName.resize(main.width/2,main.height*3/32);
		btnOk.resize(main.width/4,main.height/16);
		btnCancel.resize(main.width/4,main.height/16);
		txtName.move(main.width/2-main.width/4, main.height/2);
		btnOk.move(main.width/2-main.width/8, main.height/2+main.height/8);
		btnCancel.move(main.width/2-main.width/8, main.height/2+main.height/4);
		txtName.show();
		btnOk.show();
		btnCancel.show();
		txtName.enable();
		btnOk.enable();
		btnCancel.enable();
		// An empty field gets focus so it can be typed into; a name kept in strName from an
		// earlier try leaves focus on OK.
		if(txtName.getText().equals("")){
			txtName.requestFocus();
		}else{
			btnOk.requestFocus();
		}
		// Cleared so that endEntry waits for a new successful send.
		sended = false;
	}

	public void StopEntry(){
		txtName.hide();
		btnOk.hide();
		btnCancel.hide();
	}

    /**
     * In MODE_LIST this does nothing, so the form cannot be skipped.
     */
    public void susumu(){
		if(mode!=MODE_LIST){
			ctrEnd = 0;
		}
    }

    public void paint(Graphics g){
		switch(mode){
			case MODE_END:
				if(ctrFadeout>0){
					g.setColor(main.gcol_white.getColor(ctrFadeout));
					g.fillRect(0,0,main.width,main.height);	
				}else{
					g.setColor(Color.black);
					g.fillRect(0,0,main.width,main.height);	
				}

				break;

			case MODE_LIST:
				// ctrFadeout enters MODE_LIST at 0 and rises 16 per update, so for 15 updates only
				// the fill is drawn.
				if(ctrFadeout<240){
					g.setColor(main.gcol_white.getColor(ctrFadeout));
					g.fillRect(0,0,main.width,main.height);	
					break;
				}
				g.setColor(main.colBack);
				g.fillRect(0,0,main.width,main.height);
            	main.PaintScore();
				main.paintHiScore();

				g.setFont( main.mediumFont );
                g.setColor(main.col_darkGreen);
				g.drawString(strLank,lankX,lankY);
				g.drawString(strNameIn,nameX,nameY);
				break;
		}
	}

	public void update(){
		switch(mode){
			case MODE_END:
				if(ctrFadeout>0){
					ctrFadeout -=16;
					// The clamp keeps getColor from receiving a negative level.
					if(ctrFadeout<0){
						ctrFadeout =0;
					}
					break;
				}

				ctrEnd --;
				if(ctrEnd<=0){
                    if( main.score >= main.LIMIT_SCORE ){
					StartEntry();
                    }else{
                    main.startTitle();
                    }
				}
				break;
			case MODE_LIST:
				if(ctrFadeout<240){
					ctrFadeout += 16;
				}
				break;
		}
	}

	public void endEntry(){
		if(mode == MODE_LIST && sended){
			StopEntry();
			main.startTitle();
		}
	}

	public boolean action(Event e,Object arg){
		if(e.target instanceof Button){
			// While OK is disabled, every button click is swallowed, Cancel included.
			if(!btnOk.isEnabled()){
				return true;
			}else if( ((String)arg).equals(btnOk.getLabel())){
				strName = txtName.getText();
				// A negative code rejects the name; its message is shown and focus goes back to
				// the field.
				int code = main.sl.checkName(strName);
				setMessage(code);
				if(code < 0){
					txtName.requestFocus();
					return true;
				}
				// The controls are disabled before sending so it can't be repeated, and repaint
				// shows the checkName message.
				txtName.disable();
				btnOk.disable();
				btnCancel.disable();
				main.repaint();
				int stage_tmp = main.stage;
				// Stage numbers above the stage count are sent as 0.
				if(stage_tmp>main.stageData.getSuuStage()){
					stage_tmp = 0;
				}
				code = main.sl.AddScore(main.score,strName,stage_tmp,main.cntLeaf);
				setMessage(code);
				// If errorTrans reports failure, OK and Cancel come back for a retry while the
				// field stays locked.
				if(!main.sl.errorTrans(code)){
					sended = true;
				}else{
					btnOk.enable();
					btnCancel.enable();
					btnOk.requestFocus();
				}
			}else{
				StopEntry();
				main.startTitle();
			}
			return true;
		}
		return false;
	}

	/**
	 * Both lines come from main.sl for the code and are re-centred; their y positions stay as
	 * StartEntry set them.
	 */
	private void setMessage(int code){
		strNameIn = main.sl.getMessage2(code);
		nameX = (main.width-main.mediumFm.stringWidth(strNameIn))/2;
		strLank = main.sl.getMessage1(code);
		lankX = (main.width-main.mediumFm.stringWidth(strLank))/2;
	}
}
