/*
 * Runs a 501 darts game as a screen state machine: screen holds one S_ constant, process()
 * advances that state by one tick, processEvent() handles keys and soft-key commands, and paint()
 * draws the state with images and 3D figures. Game state is shared through static fields, chiefly
 * PSC for scores, UNIT for each model's pose, N_FRAME for animation counters and LocX/LocY for
 * dart hits. MakeIndex must read the resource offsets before any throw is scored. Stats, the sound
 * setting and the player level persist in the record stores SYSTEM, SET and R. Sound requests set
 * SndNow flags, which checkSound plays on the next process() call.
 */
import com.vodafone.v10.graphics.j3d.ActionTable;
import com.vodafone.v10.graphics.j3d.AffineTrans;
import com.vodafone.v10.graphics.j3d.Effect3D;
import com.vodafone.v10.graphics.j3d.Figure;
import com.vodafone.v10.graphics.j3d.FigureLayout;
import com.vodafone.v10.graphics.j3d.Graphics3D;
import com.vodafone.v10.graphics.j3d.Texture;
import com.vodafone.v10.graphics.j3d.Util3D;
import com.vodafone.v10.graphics.j3d.Vector3D;
import com.vodafone.v10.system.media.MediaPlayer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.media.Manager;
import javax.microedition.media.MediaException;
import javax.microedition.media.Player;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class DartsCanvas extends Canvas implements CommandListener {

    /**
     * Also names the data resource. processTitle copies it into MAINFILE, and every board lookup,
     * offset table and COM aim read opens that resource. The constructor compares it with "I95cl"
     * and "I85s" to pick MachineNum.
     */
    private static String MachineID = "I95cl";

    /**
     * Compared with the first byte of MAINFILE in processTitle. A different byte sets T_FRAME to
     * 1, which sends processLoading and the loading screen down their other branch.
     */
    private final char Version = '8';

    // 機種ごとの微調節用
    private int[][] MachineMargin = { {0, 0, 0, 0, 3}, {0, 0, 0, 0, -1}, {0, 0, 0, 1, 5} };

    // 補正値
    private static final int[][] Rate = {
        { -2, -4, -6, -5, -2 }, { -2, -4, -6, -5, -2 }, { -8, -8, -9, -9, -9 }, { -20, -18, -16, -16, -15 }
    };

    /** 0:i85s */
    private static final short I85s = 0;
    /** 1:i95cl */
    private static final short I95cl = 1;
    /**
     * 0:i85s 1:i95cl
     */
    private static short MachineNum;

    /**
     * Delay value picked per state: processSBD and processInitDarts set it to Sleeping, and the
     * menu and throw states set it to SleepingPoly. It is only written in this class.
     */
    public int SleepingNow = 50;

    public int Sleeping = 50;

    public int SleepingPoly = 100;

    /** モデル以外のデータ数  */
    private static final short NUM_OTHERS = 16;

    /** モデルの数  */
    private static final short NUM_FIGS = 4;

    /** モーションの数  */
    private static final short NUM_MOTIONS = 1;

    /** テクスチャの数  */
    private static final short NUM_TEXTURES = 2;

    /** 画像の数  */
    private static final short NUM_IMAGES = 27;

    /** サウンドの数  */
    private static final short NUM_SOUNDS = 9;

    /**
     * Key code that commandAction sends for rightCommand. processEvent compares it with game
     * actions, and 22 does not clash with any MIDP game action constant, all of which lie between
     * 1 and 12.
     */
    private static final short SOFT_KEY1 = 22;

    /**
     * Key code sent for leftCommand, which carries softLabel2. Most states treat it as quit or
     * menu.
     */
    private static final short SOFT_KEY2 = 21;

    /**
     * プラクティスモードサブゲームのスコア
     */
    private static int P2_score;
    /**
     * プラクティスモードサブゲーム用フラグ true:実行 false:未実行
     */
    private static boolean PRACT2 = false;
    /**
     * ランキングモード true:selected false:never select
     */
    private static boolean rankingMode = false;
    /** 最後に呼び出した日付 */
    private static int LastDay = 0;
    /** 残りランキング回数 */
    private static short RankingNum;
    /**
     * Persisted in the SET store. checkSound and playBGM do nothing while it is false, and
     * readSettings sets it to true when no SET record exists.
     */
    private static boolean SoundON = false;
    /**
     * Lets processMiddleCheck turn the two bull's-eye throws into distances only once. The
     * distances overwrite LocX and LocY, so a second pass would change them again.
     */
    private static boolean MiddleThrow = true;
    /**
     * Written by SaveData before AddPlayerData. Only a true value updates the win stats in DATA.
     */
    private static boolean pcwin = false;
    /**
     * saveprocess keeps the S_SAVE state from calling SaveData again on later ticks.
     * processInitGame clears it for the next game.
     */
    private static boolean rankprocess = false,
            /**
             * セーブ完了フラグ
             */
            saveprocess = false;
    private char Filenum = ';';
    /**
     * 各モデル・データのインデックスを格納する
     */
    private static final int[] OtherIndex = new int[NUM_OTHERS];
    /**
     * 各モデルデータをもつオブジェクト配列
     */
    private static Figure[] d_figure = new Figure[NUM_FIGS];
    /**
     * 各モーションデータをもつオブジェクト配列
     */
    private static ActionTable[] d_motion = new ActionTable[NUM_MOTIONS];
    /**
     * 各テクスチャデータ
     */
    private static Texture mat_dartTx,
            /**
             * コインと、バーが使う
             */
            bar_coinTx;
    /**
     * 各2Dイメージデータをもつimage配列
     */
    private static Image[] d_image = new Image[NUM_IMAGES];

    public static String DLURL;

    /**
     * Loadingの達成率をカウント
     */
    private int loadPage = 0;
    /**
     * Set when the loading loop reaches loadPage 7. The next pass of the loop then runs MakeIndex
     * and leaves for S_SELGAME.
     */
    private boolean spFinish = false;

    // 照準カーソルの揺れの角度
    private int swayA, swayB;

    /**
     * Rank from 1 to 4, read from the R store and used as the human's level. It rises to COM_RANK
     * when the human beats a stronger COM, and S_INFO treats 0 as 1 when it shows the rank.
     */
    private short PlayerLevel;

    /**
     * Lifetime count of counted darts, stored as a long at the start of the SYSTEM record.
     */
    private static long totalDarts = 0;

    /**
     * 1ゲームあたりのPlayer１のThrow数
     */
    private int N_GAMEDARTS;
    /**
     * Sum of the current player's three throw slots, recomputed by each ScoreOperation call. It is
     * shown as the big turn total and kept in DATA[2] by AddPlayerData.
     */
    private int N_TURNSCORE;
    /**
     * Lifetime stats saved after totalDarts in the SYSTEM record. [0] is the fewest darts in a won
     * game, [1] the sound flag (0 on, 1 off), [2] the turn total kept with that best game, [3] won
     * games, [4] to [7] wins against COM ranks 1 to 4, and [8] darts used in won games, so S_INFO
     * shows [8]/[3] as darts per game.
     */
    private int[] DATA = {0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * プレイヤーレベル
     */
    private short[] level = {1, 1, 1, 1};
    /**
     * プレイヤーポイントコントロール用
     */
    private int[] pre = {50, 50, 50, 50};
    /**
     * Sums the step values that ScoreOperation gives each dart of a turn. At the third dart
     * processThrowDarts rounds it to -12, -6, 0, 6 or 12, and processInitDarts3 adds it to pre for
     * the player whose turn is starting, then zeroes it.
     */
    private int pretemp = 0;//preの中継用
    int tempint = 1; //一時保存用
    /**
     * 描画された座標
     */
    private static int LocXtemp, LocYtemp;
    /**
     * ダーツの矢の位置
     */
    private static int[] LocX = {0, 0, 0};
    /**
     * Hit point of each dart of the current turn, in the same 0 to 99 board grid as the cursor.
     * COM scatter can push values outside that range; only ScoreOperation's lookup and
     * processMiddleCheck clamp them.
     */
    private static int[] LocY = {0, 0, 0};
    /**
     * LocX LocYの座標の補正値
     */
    private static int AdjX, AdjY;
    /**
     * Makes the end-of-turn jingle and the pretemp rounding run once per turn. processInitDarts
     * sets it again before every dart.
     */
    private static boolean preFlag = true;
    /**
     * 照準カーソルの点滅用処理
     */
    private static char blink = 0;
    /**
     * Toggled after every six paints of the aiming screen. It drives the blinking cursor overlay
     * and the box around the active player.
     */
    private static boolean blinkflag = true;
    /**
     * Key of the last press or release. processSBD repeats its movement while pushKey stays true.
     */
    private static int lastKey = 0;
    /**
     * Cleared by processEvent after it moves the cursor one step, so the next processSBD tick only
     * re-arms it instead of moving again. After that, a held key moves the cursor two steps per
     * tick.
     */
    private static boolean toggleKey = true;
    /**
     * True during the bull's-eye throw that decides who starts. process() then sends throws to
     * S_REPLAY1, and processThrowDarts sends them on to S_MIDDLECHECK.
     */
    private static boolean middleMode = false;
    MediaPlayer mediaPlayer;

    static String sx;
    /**
     * REPLAY_NUM and REPLAY_NUM2 are the camera numbers (0 to 2) of the two checkout replays.
     * N_CAMERA is the camera in use; it picks the ATB rows in U_Set2 and the divisors in AdjInit.
     */
    private static short REPLAY_NUM, REPLAY_NUM2, N_CAMERA = 0;
    /**
     * Indexed by N_FRAME[1] and by N_FRAME[1] + 1, with N_FRAME[1] capped at 4, so indices 0 to 5
     * are used.
     */
    private static final short ScoreRotation[] = {1, 1, 7, 15, 25, 25};
    /**
     * Indexed by N_FRAME[4] + 0, + 1 and + 2, with N_FRAME[4] capped at 6, so all nine columns can
     * be reached. Row 0 feeds drawNum's y1 and row 1 feeds its y2.
     */
    private static final short[][] ScoreBig = {
        {1, 1, 1, 300, 180, 100, 40, 40, 40}, {1, 1, 1, 400, 290, 160, 75, 75, 75}
    };

    // ユニット毎の 回転X,Y,Z 拡大率 視点X,Y 画面座標X,Y
    private static int[][] UNIT = {
        {0, 0, 0, 1, 0, 0, 0, 0}, {0, 0, 0, 1, 0, 0, 0, 0},
        {0, 0, 0, 1, 0, 0, 0, 0}, {0, 0, 0, 1, 0, 0, 0, 0}
    };

    /**
     * Shared counter whose meaning depends on the state. On the title and loading screens a value
     * of 1 selects the other loading path; in the coin toss it is the spin countdown; in ranking
     * setup a 0 lets RankingNum drop once.
     */
    private static short T_FRAME = 0;
    /**
     * Scratch values shared by several states. T_CHAR1 is the title blink counter and the
     * coin-toss result counter; T_CHAR1 and T_CHAR2 hold the bull's-eye distances; T_CHAR1,
     * T_CHAR2 and T_INT hold the net-bounce drift and spin; T_CHAR2 is the once-only guard for
     * result jingles; T_INT is the power gauge width in paint.
     */
    private static int T_CHAR1 = 0,
            T_CHAR2 = 0,
            T_INT = 0;
    /**
     * Banner text for the coin-toss and bull's-eye results. paint and processMiddleCheck compare
     * it by reference (msg != "", msg == TX_DRAW), which holds only while it is assigned from
     * string literals or these constants.
     */
    private static String msg = "";
    /**
     * Text for the title blink and the replay captions. paint also compares it with "" by
     * reference.
     */
    private static String message = "";
    /**
     * DP_W and DP_H are the canvas size. DISP_CW and DISP_CH are the top-left corner of a
     * 100-pixel aiming board centred in the area above a 10-pixel strip, so board units map one to
     * one onto pixels. Example: a 176 by 208 canvas gives 38 and 49.
     */
    private static int DP_H, DP_W,
            DISP_CH, DISP_CW;
    /**
     * Camera key poses, with the same eight columns as UNIT. U_Set2 blends row base + N_CAMERA
     * into row base + 3 + N_CAMERA. Rows 0 to 2 are the target's start poses and rows 3 to 5 its
     * end poses for cameras 0 to 2; rows 6 to 8 and 9 to 11 do the same for the thrown dart.
     * SetATB fills the screen X and Y columns from the display size.
     */
    private static int[][] ATB = {
        {-464, 2048, 0, 2336, 0, 0, 80, -232}, {0, 1856, 0, 1408, 0, -560, 119, 41},
        {0, 944, 0, 1784, 800, 0, 340, 67}, {-464, 2048, 0, 12304, 0, 0, 80, 80},
        {0, 2048, 0, 15568, 0, -176, 80, 80}, {0, 1344, 0, 11144, 800, 0, 80, 80},
        {-1516, 2048, -32, 11336, 0, 0, 80, 132}, {0, 1984, 0, 40000, 0, -432, 67, 67},
        {0, 800, 0, 10004, 800, 0, 106, 67}, {-1516, 2048, -32, 12304, 0, 0, 80, 80},
        {0, 2048, 0, 29865, 0, 0, 80, 80}, {0, 1144, 0, 11144, 800, 0, 80, 80}
    };
    /**
     * 回転バーチェック
     */
    private static boolean RotationBarOn = false;
    /**
     * Values of GAME_MODE. GAME_RANKING becomes GAME_COMGAME, with rankingMode set, once the
     * first-throw method is chosen.
     */
    private static final short GAME_PRACTICE = 1,
            GAME_COMGAME = 2,
            GAME_VSGAME = 3,
            GAME_RANKING = 4;
    /**
     * Alignment codes for drawMES: left, centre and right.
     */
    private static final short A_L = 0, A_C = 1, A_R = 2;
    private static int FONTSIZEH = 0;
    /**
     * In ranking mode processSRInit waits while this is true. paint clears it on the S_R_INIT
     * screen, so that screen is drawn at least once first.
     */
    private static boolean R_INITF = true;
    /**
     * Set by ScoreOperation for the latest dart: doubleFlag when the field's multiplier was 2,
     * overFlag when the dart busts.
     */
    private static boolean doubleFlag = false,
            /**
             * オーバーキル判定
             */
            overFlag = false;
    /**
     * 現在選択されているゲームモード
     */
    private static short GAME_MODE;
    /**
     * Set once the current player checks out. processScoreCheck then ends the game or, with more
     * than two players outside practice, lets the remaining darts and players continue.
     */
    private static boolean finishOn = false;
    /** プレーヤーの数*/
    private static int PLAYERCOUNT;

    /**
     * マルチモードのプレイヤーリスト
     */
    private static int[] PLAYERLIST = {5, 5, 5, 5};
    /**
     * COM level from 1 to 4, taken as SEL_MENU + 1 on the difficulty screen. It sets the COM's aim
     * scatter, its entry in level and the DATA slot that a win against it counts in.
     */
    private static short COM_RANK;
    /**
     * N_THROW is the dart index 0 to 2 within a turn and selects the PSC, LocX, LocY and scoreNet
     * slots. N_SET counts completed sets; after 15 sets the game ends as a draw.
     */
    private static int N_THROW, N_SET = 0;
    /**
     * プレーヤーの順番 初期化には必ず0を入れる。
     */
    private static int N_PLAYER;
    /**
     * False while the current player is in the last seat, so the end of that turn starts a new set
     * instead of passing to the next player.
     */
    private static boolean nextPlayer = true;
    /**
     * Remaining score at the start of the turn. A bust restores it, and ScoreOperation uses its
     * parity and size to pick a stepTable row.
     */
    private static int Tempscore = 0;
    /**
     * ダーツのネットFlag
     */
    private static boolean[] scoreNet = {false, false, false};
    /**
     * プレーヤー別のスコア
     */
    // 0~2 各投の得点 3 残り点 4 百の位 5 十の位 6 一の位 7 勝ち数
    private static int[][] PSC = {
        {0, 0, 0, 501, 5, 0, 1, 0}, {0, 0, 0, 501, 5, 0, 1, 0},
        {0, 0, 0, 501, 5, 0, 1, 0}, {0, 0, 0, 501, 5, 0, 1, 0}
    };
    /**
     * 照準カーソルの座標。
     */
    private static int[][] cursor = {{50, 50}, {50, 50}, {50, 50}, {50, 50}};
    /**
     * サブ系のフレーム数
     */
    private static int N_FRAME[] = {0, 0, 0, 0, 0, 0};

    /**
     * Highlighted menu row. drawM_MES highlights the row whose number equals it, so each menu
     * numbers its rows from 0 in the order its key handler expects.
     */
    private static int SEL_MENU = 0;
    /**
     * Screen states for menus and dialogs. process(), processEvent() and paint() each switch on
     * these values.
     */
    private static final short S_TITLE = 1;
    private static final short S_LOADING = 2;
    private static final short S_ATTEST = 3;
    private static final short S_NETERR = 4;
    private static final short S_SELGAME = 5;
    private static final short S_C_DIFF = 6;
    private static final short S_FIRST = 8;
    private static final short S_VS_NUM = 9;
    private static final short S_VS_FIRST = 10;
    private static final short S_R_MENU = 11;
    private static final short S_R_DIFF = 12;
    private static final short S_EXIT1 = 14;
    private static final short S_EXIT2 = 15;
    private static final short S_EXIT3 = 16;
    private static final short S_R_INIT = 17;
    private static final short S_COIN = 33;
    private static final short S_PLAY_C = 35;
    private static final short S_PLAY_M = 36;
    private static final short S_PLAY_M_COM = 37;
    private static final short S_HELP1 = 41;
    private static final short S_INFO = 42;
    private static final short S_SEL_P = 50;
    /**
     * Game-flow states, normally run in this order: INITGAME, INITSET, INITDARTS_3, INITDARTS,
     * then SBD for a human or SBD_COM for the COM, THROWDARTS, and SCORE_CHK, which loops back to
     * one of the INIT states.
     */
    private static final short S_INITGAME   = 120;
    private static final short S_INITSET    = 121;
    private static final short S_INITDARTS_3    = 122;
    private static final short S_INITDARTS  = 123;
    private static final short S_SBD        = 124;
    private static final short S_THROWDARTS = 125;
    private static final short S_REPLAY1    = 126;
    private static final short S_REPLAY2    = 127;
    private static final short S_SBD_COM    = 128;
    private static final short S_REPLAYINIT = 129;

    /**
     * Result states. SCORE_CHK advances turns and sets; TOBURST and TOSCORE are only stored in
     * lastScreen; SAVE, DRAW and RETRY_CHK end the game.
     */
    private static final short S_RETRY_CHK 		= 150;
    private static final short S_MIDDLECHECK    = 152;
    private static final short S_SCORE_CHK 		= 153;
    private static final short S_TOBURST = 154;
    private static final short S_TOSCORE = 155;
    private static final short S_DRAW	 = 157;
    private static final short S_SAVE    = 158;
    private static final short S_UPLOAD  = 159;

    /**
     * 各ダーツのUNIT番号
     */
    private static final short[] U_Darts = {0, 1, 2};
    /**
     * 的ユニットはUNIT3.
     */
    private static final short U_Target = 3;
    /**
     * Column indexes into a UNIT or ATB row: rotation about X, Y and Z, scale, the two look-vector
     * components and the screen centre.
     */
    private static final short U_X = 0, U_Y = 1, U_Z = 2, U_Scale = 3,
            U_Look0 = 4, U_Look1 = 5, U_ScreenX = 6, U_ScreenY = 7;

    /**
     * rightCommand carries softLabel1 and is reported as SOFT_KEY1. leftCommand carries softLabel2
     * and is reported as SOFT_KEY2.
     */
    Command leftCommand;
    Command rightCommand;

    /**
     * Reused by DrawModel2 on every draw. xtrans, ytrans and ztrans are rebuilt each time, and
     * trans receives the final product of view and rotation.
     */
    AffineTrans view_trans = new AffineTrans();
    AffineTrans xtrans = new AffineTrans();
    AffineTrans ytrans = new AffineTrans();
    AffineTrans ztrans = new AffineTrans();
    AffineTrans trans = new AffineTrans();
    Vector3D position = new Vector3D(0, 0, 0);
    Vector3D look = new Vector3D(0, 0, -4096);
    Vector3D up = new Vector3D(0, 4096, 0);
    FigureLayout layout = new FigureLayout();

    /**
     * Title picture drawn on the title and loading screens. The constructor loads it.
     */
    private Image title;
    int updown = 0;
    int updown2 = 0;

    /**
     * Small system font used for every drawString. drawMES centres text using its stringWidth.
     */
    private Font font;
    /**
     * Jingle index picked from pretemp at the end of a turn and passed to playBGM.
     */
    private int PlayPreSND = 0;
    /**
     * Created on the first random() call and seeded from the current time.
     */
    protected static Random rand;
    /**
     * Current state. Change it through setState, so the soft keys are flagged for update and BGM
     * is requested on the game menu.
     */
    private short screen;
    /**
     * Menu row saved before leaving a menu and restored into SEL_MENU on the way back.
     * processSRInit also reads it as the chosen first-throw method: 0 for the coin toss, 1 for the
     * bull's-eye.
     */
    private static int lastMenu;
    /**
     * Previous or return state. Exit dialogs return to it, and processInitGame, processInitSet and
     * processReplayInit read it to tell which step came before.
     */
    private short lastScreen;
    /**
     * State that SaveData switches to after writing the stats.
     */
    private short nextScreen;

    public static short drawLoading;

    /**
     * True from a key press until its release. processSBD keeps moving the cursor while it is
     * true.
     */
    public static boolean pushKey = true;
    /**
     * Set before each throw. The first paint of the throw copies the dart's score into drawNumTemp
     * and clears this flag.
     */
    public static boolean OSC = true;
    /**
     * Set in processSRInit so its game-start switch runs, and cleared again at the end of that
     * switch.
     */
    private boolean processing = false;

    /** イベントボタン*/
    private static final int KEY_PRESSED_EVENT = 0;
    /**
     * Event types passed to processEvent. A release only updates pushKey and lastKey.
     */
    private static final int KEY_RELEASED_EVENT = 1;
    /**
     * Set by keyPressed for the fire action and cleared when it is released. process() launches a
     * throw while it is set, and OneThrow limits that to one throw per dart.
     */
    private boolean shootPressed = false;
    /**
     * Name of the data resource. processTitle copies it from MachineID before any read.
     */
    private String MAINFILE;
    /**
     * Soft-key and dialog labels. setSoftLabel1 and setSoftLabel2 compare labels with equals, so
     * repeating a label does not rebuild its command.
     */
    private static final String LABEL_QUIT = "Quit",
            LABEL_MENU = "Menu",
            LABEL_PAUSE = "PAUSE",
            LABEL_INFO = "Info",
            LABEL_BACK = "Back",
            LABEL_HELP = "Help",
            LABEL_CANCEL = "CANCEL",
            LABEL_OK = "OK",
            LABEL_EMPTY = "";

    private final String TX_1 = "         1",
            TX_PLAYER = "PLAYER",
            TX_RANKING_DATA = "Ranking Data";

    private static final String TX_TRANSFERING = "Connecting...",
            TX_FOOTER = "Example Games 2002",
            TX_LOADING = "Loading data...",
            TX_CONERROR1 = "",
            TX_CONERROR2 = "";
    /// S_SELGAME
    private static final String TX_PRACTICE = "Practice",
            TX_VSCOM = "VS COM",
            TX_VSPLAYER = "VS Player",
            TX_SOUNDON = "Sound ON",
            TX_SOUNDOFF = "Sound OFF";
    /// S_C_DIFF
    private static final String TX_RETRY = "Retry", TX_BEGINNER = "Beginner",
            TX_EXPERT = "Expert",
            TX_MASTER = "Master",
            TX_PRO = "Pro";
    // S_INFO
    private static final String TX_PLAYERINFO = "Player Info",
            TX_LEVEL = "Level",
            TX_DARTS = "Darts",
            TX_DARTS_GAME = "D/Game",
            TX_BEST = "Best",
            TX_THROW = " Throws",
            TX_TIMES = " Wins";

    /// S_HELP1
    private static final String TX_501HELP1 = "Your points are ",
            TX_501HELP2 = "substracted from ",
            TX_501HELP3 = "501 until you ",
            TX_501HELP4 = "reach zero. The ",
            TX_501HELP5 = "last dart thrown ",
            TX_501HELP6 = "must land on a  ",
            TX_501HELP7 = "double or the ",
            TX_501HELP8 = "bull's-eye.",
            TX_501HELP9 = "";
    /// S_SEL_P
    private static final String TX_501 = "501", TX_3DARTS = "3 Darts";
    /// S_FIRST
    private static final String TX_COINTOSS = "Coin Toss",
            TX_MIDDLE = "Bull's-eye",
            TX_2PLAYERS = "2 Players",
            TX_3PLAYERS = "3 Players",
            TX_4PLAYERS = "4 Players";
    /// S_EXIT1
    private static final String TX_RETURNTOMENU1 = "Stop game and",
            TX_RETURNTOMENU2 = "return to menu?",
            TX_MENU = "Menu",
            TX_NORMALQUIT1 = "Quit game?",
            TX_ANYKEY = "PUSH ANY KEY",
            TX_THROW2 = " THROW",
            TX_VS = "vs", TX_NET = "Net",
            TX_COM = "COM",
            TX_1PFIRST = "1P First",
            TX_COMFIRST = "COM First",
            TX_2PFIRST = "2P First",
            TX_DRAW = "Draw";

    /**
     * Set by every setState call.
     */
    public boolean updateSoftkeys;
    /**
     * ソフトキーに表示する文字列変数
     */
    private String softLabel1 = LABEL_EMPTY;
    /**
     * Text currently on leftCommand. It starts empty, so the first non-empty label creates the
     * command.
     */
    private String softLabel2 = LABEL_EMPTY;
    private static final String TX_REPLAYCOM = "Replay COM",
            TX_REPLAY = "Replay";

    /**
     * The two keys that select and throw: the FIRE game action and the '5' key.
     */
    private static final int SHOOTB1 = FIRE,
            SHOOTB2 = KEY_NUM5;

    /**回転バーのフラグ*/
    private boolean drawBar = false;
    /**
     * Owning application, used to quit and to show help.
     */
    private DartsApp app;
    /**
     * Digit images g30 to g39 (score_g) and g40 to g49 (score_g2). drawNum picks one set from its
     * y argument.
     */
    private Image[] score_g = new Image[10];
    private Image[] score_g2 = new Image[10];
    /**
     * Counts paints of the practice target banner, which shows for the first 25 paints of a game.
     */
    int aimFrame = 0;

    /**
     * Players created by ReadSound. A failure there leaves the later players null, and playSound
     * ignores a null player.
     */
    Player hitSound, selectSound;
    Player flySound, coinSound, net, bgm;
    /**
     * Result jingles s00 to s03, played by index through playBGM.
     */
    Player[] bgm2;

    /**
     * Passed to every drawFigure call.
     */
    Effect3D effect;

    /**
     * Progress step from 0 to 5, set by ReadData. The loading screen shows it as n/5.
     */
    int loadCount;
    /**
     * Lets process() launch only one throw per dart while fire stays held. It is reset whenever a
     * new dart or a menu state begins.
     */
    private boolean OneThrow = true;

    /**
     * Offsets that RotationBar adds to the menu bar's base pose each tick. They swing back and
     * forth between the limits RotationBar checks.
     */
    private static short roty = 0,
            rotsx = 0;
    /**
     * rot and rot2 are the current directions of those swings. ThrowDarts makes processThrowDarts
     * run ThrowDartsInit once at the start of each throw or replay.
     */
    private static boolean rot = true,
            rot2 = true,
            ThrowDarts = true;
    /**
     * Counts paints of the aiming screens. Throws, the aim marker and key steps on S_SBD wait
     * until it exceeds 1, so a key still held from the previous screen has no effect. paint then
     * pins it at 5.
     */
    private static short delframe = 0;
    /**
     * Dart score latched on the first paint of a throw. paint draws the score digits only while
     * the slot still holds this value.
     */
    private static int drawNumTemp;
    /**
     * Row 0 is the order in which darts are drawn, and row 1 holds the sort keys. ThrowDartsInit
     * fills both rows.
     */
    int[][] pri = {{0, 1, 2}, {200, 200, 200}};

    /**
     * One-tick sound requests. At the start of process(), checkSound plays the first one that is
     * set, in the order hit, net, BGM; all five are then cleared.
     */
    private static boolean SndNowNET = false;
    private static boolean SndNowHIT = false;
    private static boolean SndNowBGM = false;
    private static boolean SndNowSHOT = false;
    private static boolean SndNowCLICK = false;
    /**
     * Latches that stop the same sound being requested again while a throw animates. States that
     * begin a new dart reset them.
     */
    private static boolean NowNET = false;
    private static boolean NowHIT = false;
    private static boolean NowBGM = false;
    private static boolean NowSHOT = false;
    private static boolean NowCLICK = false;
    /**
     * Player started most recently. Starting a different player stops and frees this one first.
     */
    Player oldSound = null;

    /**
     * Reads the canvas size, derives the board origin and the ATB screen columns, picks machine
     * tuning from MachineID and opens on the title screen.
     */
    public DartsCanvas(DartsApp app) {
        this.app = app;
        sysout("public DartsCanvas()");
        DP_W = this.getWidth();
        sysout("DP_W: " + DP_W);

        DP_H = this.getHeight();
        sysout("DP_H: " + DP_H);

        DISP_CW = DP_W / 2 - 50;
        DISP_CH = (DP_H - 10) / 2 - 50;
        font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN,
                Font.SIZE_SMALL);
        // SetATB needs DP_W and DP_H, so it must follow the two size reads.
        SetATB();
        effect = new Effect3D();

        // Machine tuning. The delay values set in these branches are replaced right after them.
        if ("I95cl".equals(this.MachineID)) {
            this.MachineNum = this.I95cl;
            this.SleepingPoly = 40;
            this.Sleeping = 70;
        }
        if ("I85s".equals(this.MachineID)) {
            this.MachineNum = this.I85s;
            this.SleepingPoly = 40;
            this.Sleeping = 40;
        }

        // These two assignments run for every machine, so the aiming delay is 70 and the animation
        // delay is 10.
        this.SleepingPoly = 10;
        this.Sleeping = 70;

        try {
            // If the image cannot be loaded, the catch skips the remaining steps and screen stays
            // 0, a value that process() and paint() pass over.
            title = Image.createImage("title.png");
            // Requests BGM for the first tick. checkSound still does nothing until SoundON is
            // true.
            if (!NowBGM) {
                SndNowBGM = true;
                NowBGM = true;
            }
            this.setSoftLabel2(LABEL_QUIT);
            this.setCommandListener(this);
            setState(S_TITLE);
        } catch (Exception e) {
            sysout("error: " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * One game tick: plays the previous tick's sound requests, handles a pending throw, updates
     * the sway of the aim point and runs the handler for the current state.
     */
    public void process() {

        /** サウンド処理 */
        checkSound();
        // Requests raised during the previous tick, or by key events since then, have just been
        // served. Clearing them here means anything set below is played on the next call.
        SndNowHIT = false;
        SndNowNET = false;
        SndNowSHOT = false;
        SndNowCLICK = false;
        SndNowBGM = false;

        // A throw can start only on the aiming screens, after the screen has been painted twice
        // (delframe), and only once per dart (OneThrow). The hit point is the swaying aim point
        // LocXtemp/LocYtemp, not the cursor itself.
        if (this.screen == S_SBD || this.screen == S_PLAY_M) {
            if (this.isShootPressed()) {
                if (this.delframe <= 1) {
                    return;
                }
                if (OneThrow) {
                    LocX[N_THROW] = LocXtemp;
                    LocY[N_THROW] = LocYtemp;
                    OneThrow = false;
                    if (!NowSHOT) {
                        SndNowSHOT = true;
                        NowSHOT = true;
                    }
                    // ScoreOperation switches to S_THROWDARTS whenever it returns. The branch
                    // below keeps that state or, for the bull's-eye toss, replaces it with
                    // S_REPLAY1.
                    ScoreOperation(LocX[N_THROW], LocY[N_THROW]); // スコアチェック

                    if (!middleMode) {
                        setState(S_THROWDARTS);
                    } else {
                        setState(S_REPLAY1);
                    }
                }
            }
        }

        // The aim keeps swaying on these screens, including the check and replay-setup states, so
        // the marker does not jump when aiming resumes.
        if (this.screen == S_SBD || this.screen == S_PLAY_M || this.screen == S_MIDDLECHECK || this.screen == S_SCORE_CHK || this.screen == S_REPLAYINIT) {
            SetCursorRotation();
        }

        switch (this.screen) {
            case S_TITLE:
                processTitle();
                break;

            case S_LOADING:
                processLoading();
                break;

            // Entry point of the game menu. It resets per-game flags and the mode, then falls
            // through to the shared menu case so the bar keeps animating.
            case S_SELGAME:
                OneThrow = true;
                NowNET = false;
                NowHIT = false;
                NowSHOT = false;
                PRACT2 = false;
                if (!NowBGM) {
                    SndNowBGM = true;
                    NowBGM = true;
                }
                rankingMode = false;
                SleepingNow = SleepingPoly;
                /** ゲームモード初期化 */
                if(this.screen == S_SELGAME){
                	GAME_MODE = 0;
                }
            case S_C_DIFF:
            case S_FIRST:
            case S_VS_NUM:
            case S_VS_FIRST:
            case S_R_DIFF:
            case S_EXIT3:
            case S_HELP1:
            case S_INFO:
            case S_SEL_P:
                RotationBarOn = true;
                RotationBar();
                break;

            // Daily ranking allowance. getToday returns year*10000 + month*100 + day, so any
            // change of day restores three attempts.
            case S_R_MENU: {
                int today = getToday();
                if (LastDay != today) {
                    RankingNum = 3;
                    LastDay = today;
                }
                RotationBarOn = true;
                RotationBar();
                break;
            }

            case S_R_INIT:
                processSRInit();
                break;

            case S_COIN:
            case S_PLAY_C:
                processPlayC();
                break;

            // ミドルカーソル戻す処理
            case S_PLAY_M:
                // Holds the bull's-eye sway at the neutral value 50, then falls through to the
                // shared cursor handling.
                pre[N_PLAYER] = 50;
            case S_SBD:
                processSBD();
                break;

            case S_PLAY_M_COM:
                processPlayMCom();
                break;

            case S_INITGAME:
                processInitGame();
                break;
            case S_INITSET:
                processInitSet();
                break;
            case S_INITDARTS_3:
                processInitDarts3();
                break;
            case S_INITDARTS:
                processInitDarts();
                break;

            case S_THROWDARTS:
            case S_REPLAY1:
            case S_REPLAY2:
                processThrowDarts();
                break;

            case S_SBD_COM:
                processSBDCom();
                break;

            case S_REPLAYINIT:
                processReplayInit();
                break;

            case S_RETRY_CHK:
            case S_DRAW:
                OneThrow = true;
                NowNET = false;
                NowHIT = false;
                NowSHOT = false;
                RotationBarOn = true;
                RotationBar();
                break;

            case S_MIDDLECHECK:
                processMiddleCheck();
                break;

            case S_SCORE_CHK:
                processScoreCheck();
                break;

            // In practice and COM games the stats are saved once and the game moves on to the
            // retry screen. Other modes leave this state alone.
            case S_SAVE:
                if (!saveprocess) {
                    saveprocess = true;
                    switch (GAME_MODE) {
                        case GAME_PRACTICE:
                        case GAME_COMGAME:
                            nextScreen = S_RETRY_CHK;
                            setSoftLabel1("");
                            setSoftLabel2("");
                            SaveData();
                            break;
                        default:
                            break;
                    }
                }
                break;

            default:
                break;
        }

    }

    /**
     * Coin toss for who throws first. S_COIN spins the coin until a key moves to S_PLAY_C, where
     * it spins on for a random number of ticks and then stops on a face.
     */
    private void processPlayC() {
        // First call only: centres the coin (figure 3 is drawn with the dart-0 unit), sets a
        // countdown of 3 to 22 ticks and picks a random face, 0 or 2048.
        if (N_FRAME[0] == 0) {
            for (int i = 0; i < 8; i++) {
                UNIT[U_Darts[0]][i] = 0;
            }
            UNIT[U_Darts[0]][U_Scale] = 7219;
            UNIT[U_Darts[0]][U_ScreenX] = DP_W / 2 - 14;
            UNIT[U_Darts[0]][U_ScreenY] = DP_H / 2 - 14;

            T_CHAR1 = 0;
            T_FRAME = (short) (random(20) + 3);

            UNIT[U_Darts[0]][U_Y] = random(2) * 2048;
            N_FRAME[0] = 1;
        }

        // Keeps the angle below 4096, so a full turn is 0 again. The step of 768 is 3/16 of a turn.
        while (UNIT[U_Darts[0]][U_Y] >= 4096) {
            UNIT[U_Darts[0]][U_Y] -= 4096;
        }
        // Starting from 0, the angle reaches 2048 after 8 steps and returns to 0 after 16, since 8
        // × 768 = 6144 ≡ 2048 and 16 × 768 = 12288 ≡ 0 modulo 4096.
        if (this.screen == S_COIN) {
            UNIT[U_Darts[0]][U_Y] += 768;
        } else {
            // The coin stops only on a face and only after the countdown is spent. After that
            // T_FRAME stays at or below 1 and the angle stays put, so each later tick repeats the
            // result while T_CHAR1 counts up.
            T_FRAME--;
            if ((UNIT[U_Darts[0]][U_Y] == 0 && T_FRAME <= 1)
                    || (UNIT[U_Darts[0]][U_Y] == 2048 && T_FRAME <= 1)) {
                // Face 0 lets the human (seat value 1) throw first. Face 2048 gives the first
                // throw to the COM (value 0) or to player 2, and level follows the seat order.
                switch (UNIT[U_Darts[0]][U_Y]) {
                    case 0:
                        msg = TX_1PFIRST;
                        if (GAME_MODE == GAME_COMGAME) {
                            PLAYERLIST[0] = 1;
                            PLAYERLIST[1] = 0;
                            level[0] = PlayerLevel;
                            level[1] = COM_RANK;
                        } else {
                            PLAYERLIST[0] = 1;
                            PLAYERLIST[1] = 2;
                        }
                        break;

                    case 2048:
                        if (GAME_MODE == GAME_COMGAME) {
                            msg = TX_COMFIRST;
                            PLAYERLIST[0] = 0;
                            PLAYERLIST[1] = 1;
                            level[0] = COM_RANK;
                            level[1] = PlayerLevel;
                        } else {
                            msg = TX_2PFIRST;
                            PLAYERLIST[0] = 2;
                            PLAYERLIST[1] = 1;
                        }
                        break;

                    default:
                        break;
                }
                T_FRAME = 0;
                // The result stays on screen for about 12 ticks, while T_CHAR1 runs from 0 to 11,
                // before the game starts.
                if (T_CHAR1 > 10) {
                    setState(S_INITGAME);
                    lastScreen = S_PLAY_C;
                    return;
                } else {
                    T_CHAR1++;
                }
            } else {
                UNIT[U_Darts[0]][U_Y] += 768;
            }
        }
        RotationBarOn = true;
        RotationBar();
    }

    /**
     * Starts the first-throw method chosen on S_FIRST or S_VS_FIRST: lastMenu 0 sets up the coin
     * toss and 1 the bull's-eye toss.
     */
    private void processSRInit() {
        RotationBarOn = true;
        RotationBar();
        // In ranking mode it waits for paint to clear R_INITF, then spends one of the day's
        // attempts exactly once. T_FRAME was set to 0 when ranking mode began.
        if (rankingMode) {
            if (R_INITF) {
                return;
            }
            if (T_FRAME == 0) {
                T_FRAME++;
                if (RankingNum > 0) {
                    RankingNum--;
                } else {
                    RankingNum = 0;
                }
            }
        } else {
            // Outside ranking mode, the setup below runs in this same tick.
            processing = true;
        }

        if (processing) {
            switch (lastMenu) {
                case 0:
                    // processPlayC replaces this T_FRAME value and the coin pose set below on its
                    // first call, because N_FRAME[0] is 0.
                    T_FRAME = (short) (random(2) * 2048 + 1024);

                    N_FRAME[0] = 0;
                    T_CHAR1 = 0;
                    msg = "";
                    shootPressed = false;
                    setState(S_COIN);

                    for (int i = 0; i < 8; i++) {
                        UNIT[U_Darts[0]][i] = 0;
                    }
                    // コインの大きさと位置
                    UNIT[U_Darts[0]][U_Scale] = 6016;
                    UNIT[U_Darts[0]][U_ScreenX] = DP_W / 2;
                    UNIT[U_Darts[0]][U_ScreenY] = DP_H / 2;
                    break;

                case 1:
                    // ミドル初期化
                    MiddleInit();
                    T_FRAME = 0;
                    N_FRAME[0] = 0;
                    shootPressed = false;
                    setState(S_PLAY_M);
                    break;

                default:
                    break;
            }
            processing = false;
        }
    }

    /**
     * Loads the game data. With T_FRAME 1 it steps loadPage through its messages before loading;
     * otherwise it loads at once. Either way MakeIndex runs and the game menu follows.
     */
    private void processLoading() {
        try {
            if (T_FRAME == 1) {
                // The loop does not return between pages, so one call runs loadPage up to 7 and
                // leaves on the next pass through spFinish. Each page message is overwritten
                // before any paint.
                while (true) {
                    if (this.screen == S_ATTEST) {
                        return;
                    }
                    if (spFinish) {
                        MakeIndex();
                        setState(S_SELGAME);
                        setSoftLabel1(LABEL_INFO);
                        setSoftLabel2(LABEL_QUIT);
                        return;
                    }
                    loadPage++;
                    switch (loadPage) {
                        //データチェック
                        case 0:
                            message = "DATA CHECKING...";
                            break;

                        case 1:
                            message = "LOADING.    1/5";
                            break;

                        case 2:
                            message = "LOADING..   2/5";
                            break;

                        case 3:
                            message = "LOADING...  3/5";
                            break;

                        case 4:
                            message = "LOADING.... 4/5";
                            break;

                        case 5:
                            message = "LOADING.....5/5";
                            break;

                        case 6:
                            message = "DATA LOADING...";
                            break;

                        case 7:
                            message = "DATA LOADING...";
                            spFinish = true;
                            break;

                        default:
                            break;
                    }
                }
            }

            // Any exception, for example from MakeIndex when a model is missing, is swallowed. The
            // state stays S_LOADING and the next tick tries again.
            MakeIndex();
            T_FRAME = 0;
            T_CHAR1 = 0;
            setState(S_SELGAME);
            setSoftLabel1(LABEL_INFO);
            setSoftLabel2(LABEL_QUIT);
            message = "";
        } catch (Exception e) {
        }
    }

    /**
     * Title tick. On the first call it opens the data resource and checks its version byte; after
     * that it drives the blinking prompt.
     */
    private void processTitle() {
        int i;
        if (T_CHAR1 == 0) {
            try {
                // MAINFILE gets its value here and must be set before any later read. A missing
                // resource throws inside getDISfromFile, and the exception is swallowed.
                this.MAINFILE = MachineID;
                DataInputStream dis = getDISfromFile(MAINFILE, 0);
                i = dis.readByte();
                // A first byte other than Version sets T_FRAME to 1, which selects the other path in
                // processLoading and paint.
                if (i != Version) {
                    T_FRAME = 1;
                } else {
                    i = dis.readByte();
                    if (i != this.Filenum) {
                    }
                }
                dis.close();
            } catch (Exception e) {
            }
        }

        // T_CHAR1 cycles from 1 to 18. paint shows the prompt only while it is below 10, so the
        // prompt is visible for 9 of every 18 ticks.
        T_CHAR1++;
        if (T_CHAR1 > 18) {
            T_CHAR1 = 1;
            message = " ";
        } else {
            message = "Push Any Key";
        }
    }

    /**
     * Opens a class resource as a DataInputStream positioned fp bytes in. A missing resource makes
     * skip throw a NullPointerException, whereas getISfromFile returns null.
     */
    private DataInputStream getDISfromFile(String filename, int fp) throws IOException
    {
        InputStream is = this.getClass().getResourceAsStream(filename);
        is.skip(fp);

        return new DataInputStream(is);
    }

    /**
     * Like getDISfromFile, but returns a plain stream, or null when the resource is missing. A
     * caller that reads from null then throws and catches the exception itself.
     */
    private InputStream getISfromFile(String filename, int fp)
    throws IOException
    {
        InputStream is=this.getClass().getResourceAsStream(filename);
        if(is!=null)
        {
            is.skip(fp);
        }

        return is;
    }

    /**
     * Decides what follows a dart once its animation ends: the next dart, the next player, the
     * next set, a checkout or a drawn game. PSC[N_PLAYER][3] is the remaining score and
     * PSC[N_PLAYER][7] the win count.
     */
    private void processScoreCheck() {
        if (N_PLAYER >= PLAYERCOUNT - 1) {
            nextPlayer = false;
        }else{
            nextPlayer = true;
        }
        // A checkout needs 0 remaining, a double on the last dart and no bust. ScoreOperation set
        // both flags.
        if (PSC[N_PLAYER][3] == 0 && doubleFlag && !overFlag) {
            finishOn = true;
        }

        if (finishOn) {
            //スコアが０になったことを表すフラグ　ゲーム終了
            if (PLAYERCOUNT == 2 || GAME_MODE == GAME_PRACTICE) {
                switch (GAME_MODE) {
                    case GAME_PRACTICE:
                        setState( S_SAVE);
                        break;
                    case GAME_COMGAME:
                        if (rankingMode && this.PLAYERLIST[this.N_PLAYER]==1) {
                            setState( S_UPLOAD);
                            break;
                        }
                        setState( S_SAVE);
                        break;
                    case GAME_VSGAME:
                        setState( S_RETRY_CHK);
                        setSoftLabel1("");
                        setSoftLabel2("");
                        N_FRAME[0] = 10;
                        break;
                    default:
                        break;
                }
                this.T_CHAR1 = 0;
                this.T_CHAR2 = 0;

            } else {
                // With three or four players the others keep throwing. These transitions assign
                // screen directly, so setState's soft-key flag and BGM request are skipped.
                if (N_THROW < 2 && PSC[N_PLAYER][3] != 0
                        && !overFlag) {
                    N_THROW++;
                    screen = S_INITDARTS;
                } else if( nextPlayer ){
                    N_PLAYER++;
                    screen = S_INITDARTS_3;
                }else{
                    screen = S_RETRY_CHK;
                }
            }
        } else {
            // A bust restores the turn's starting score, rebuilds the three digits and sets
            // N_THROW to 3 so the turn ends. Example: Tempscore 57 gives the digits 0, 5 and 7.
            if (overFlag) {
                PSC[N_PLAYER][3] = Tempscore;
                PSC[N_PLAYER][4] = PSC[N_PLAYER][3] / 100;
                PSC[N_PLAYER][5] = (PSC[N_PLAYER][3] - PSC[N_PLAYER][4] * 100) / 10;
                PSC[N_PLAYER][6] = PSC[N_PLAYER][3] - PSC[N_PLAYER][4] * 100 - PSC[N_PLAYER][5] * 10;
                N_THROW = 3;
            }
            if (N_THROW < 2) {
                N_THROW++;
                setState( S_INITDARTS);
            } else if( nextPlayer ) {
                N_PLAYER++;
                setState( S_INITDARTS_3);
            } else {
                // After the last seat's turn a new set starts. If set 15 ends without a checkout,
                // the stats are saved and S_DRAW is shown. The practice sub-game starts at set 14
                // (see processInitSet), so it lasts one set.
                N_SET++;
                // プレーヤーナンバー初期化
                N_PLAYER = 0;
                if (N_SET < 15) {
                    setState( S_INITSET);
                } else {
                    // リザルト処理
                    lastScreen = S_SCORE_CHK;
                    nextScreen = S_DRAW;
                    setSoftLabel1("");
                    setSoftLabel2("");
                    SaveData();
                    playBGM(3);
                }
            }
        }
    }

    /**
     * One tick of a throw animation or replay. It poses the target and darts from ATB for the
     * current camera, plays the hit or net sound, moves a dart bounced by the net, and chooses the
     * next state once N_FRAME[5] passes 17.
     */
    private void processThrowDarts() {
        SleepingNow = SleepingPoly;
        // ThrowDartsInit clears the frame counters and sorts the draw order once per throw.
        // processReplayInit sets ThrowDarts again before each replay.
        if (ThrowDarts) {
            ThrowDartsInit();
        }

        AdjInit();
        // 文字表記
        if (this.screen != S_THROWDARTS) {
            if (middleMode) {
                if(GAME_MODE == GAME_COMGAME && N_THROW ==1) {
                    message = "MIDDLE THROW COM";
                }else{
                    message = "MIDDLE THROW";
                }
            } else if (PLAYERLIST[N_PLAYER] == 0) {
                message = TX_REPLAYCOM;
            } else {
                message = TX_REPLAY;
            }
        }

        // スクリーン座標設定
        U_Set2(0, U_Target, N_FRAME[0]);
        // The target's screen centre is shifted against the hit offset, so the hit point ends near
        // the camera's centre. The factor is scale / Adj, or scale % Adj when the scale is smaller
        // than Adj. Example: scale 2048, AdjX 47 and LocX 60 give 10 × 43 / 100 = 4, so X moves 4
        // pixels left.
        if (UNIT[U_Target][U_Scale] / AdjX == 0) {
            UNIT[U_Target][U_ScreenX] += (LocX[N_THROW] - 50) * (UNIT[U_Target][U_Scale] % AdjX) / 100 * -1;
        } else {
            UNIT[U_Target][U_ScreenX] += (LocX[N_THROW] - 50) * (UNIT[U_Target][U_Scale] / AdjX) / 100 * -1;
        }
        if (UNIT[U_Target][U_Scale] / AdjY == 0) {
            UNIT[U_Target][U_ScreenY] += (LocY[N_THROW] - 50) * (UNIT[U_Target][U_Scale] % AdjY) / 100 * -1;
        } else {
            UNIT[U_Target][U_ScreenY] += (LocY[N_THROW] - 50) * (UNIT[U_Target][U_Scale] / AdjY) / 100 * -1;
        }

        // Every dart thrown so far is posed. The current dart follows its own ATB path (base 6),
        // while earlier darts sit on the target at the target's scale, offset by their own hit
        // points.
        for (int i = 0; i < 3; i++) {
            if (i <= N_THROW) {
                U_Set2(6, U_Darts[i], N_FRAME[0]);

                if (N_THROW != i) {
                    UNIT[U_Darts[i]][U_Scale] = UNIT[U_Target][U_Scale];
                    // With camera 1, earlier darts grow by 1100 per frame once past frame 5.
                    if (N_CAMERA == 1 && N_FRAME[0] > 5 ){
                        UNIT[U_Darts[i]][U_Scale] += N_FRAME[0] * 1100;
                    }

                    if (UNIT[U_Target][U_Scale] / AdjX == 0) {
                        UNIT[U_Darts[i]][U_ScreenX] = UNIT[U_Target][U_ScreenX] - (LocX[i] - 50)
                            * (UNIT[U_Target][U_Scale] % AdjX) / 100 * -1;
                    } else {
                        UNIT[U_Darts[i]][U_ScreenX] = UNIT[U_Target][U_ScreenX] - (LocX[i] - 50)
                            * (UNIT[U_Target][U_Scale] / AdjX) / 100 * -1;
                    }
                    if (UNIT[U_Target][U_Scale] / AdjY == 0) {
                        UNIT[U_Darts[i]][U_ScreenY] = UNIT[U_Target][U_ScreenY] - (LocY[i] - 50)
                            * (UNIT[U_Target][U_Scale] % AdjY) / 100 * -1;
                    } else {
                        UNIT[U_Darts[i]][U_ScreenY] = UNIT[U_Target][U_ScreenY] - (LocY[i] - 50)
                            * (UNIT[U_Target][U_Scale] / AdjY) / 100 * -1;
                    }
                }
            }
        }
        // Frames advance by two per tick, or by one in S_REPLAY2 for slower playback. The cap of
        // 13 matches U_Set2's frame count, so the end pose is held.
        if (this.screen != S_REPLAY2) {
            N_FRAME[0]++;
        }
        N_FRAME[0]++;
        if (N_FRAME[0] >= 13) {
            N_FRAME[0] = 13;
        }
        // ヒット音・ネット音
        if (this.screen != S_REPLAY2) {
            if (N_FRAME[5] > 7) {
                if (this.screen != S_THROWDARTS) {
                    scoreNet[N_THROW] = false;
                }
                if (scoreNet[N_THROW]) {
                    if (!NowNET) {
                        SndNowNET = true;
                        NowNET = true;
                    }
                } else {
                    if (!NowHIT) {
                        SndNowHIT = true;
                        NowHIT = true;
                    }
                }
            }
        } else {
            if (N_FRAME[5] > 12) {
                if (this.screen != S_THROWDARTS) {
                    scoreNet[N_THROW] = false;
                }
                if (scoreNet[N_THROW]) {
                    if (!NowNET) {
                        SndNowNET = true;
                        NowNET = true;
                    }
                } else {
                    if (!NowHIT) {
                        SndNowHIT = true;
                        NowHIT = true;
                    }
                }
            }
        }

        if (this.screen == S_THROWDARTS) {
            // ネットに弾かれたダーツの回転・位置移動
            if (N_FRAME[5] > 6 && this.screen == S_THROWDARTS
                    && scoreNet[N_THROW]) {
                T_INT+=100+random(300);
                if ((N_SET & 1) == 0){
                    T_CHAR1-=20;
                    T_CHAR2+=20;
                }else{
                    T_CHAR1+=20;
                    T_CHAR2+=20;
                }
                UNIT[U_Darts[N_THROW]][U_X] += T_INT*2;
                UNIT[U_Darts[N_THROW]][U_Y] += T_INT*2;
                if( N_CAMERA != 2 ){
                    UNIT[U_Darts[N_THROW]][U_Z] += T_INT*2;
                }
                UNIT[U_Darts[N_THROW]][U_ScreenX] += T_CHAR1;
                UNIT[U_Darts[N_THROW]][U_ScreenY] += T_CHAR2;
            }

            // N_FRAME[1] is the ScoreRotation index for the single-dart score digits, capped at 4.
            if (N_FRAME[5] > 9 && !middleMode) {
                N_FRAME[1]++;
                if (N_FRAME[1] > 4) {
                    N_FRAME[1] = 4;
                }
            }

        }
        // After frame 17 the state decides. A checkout shows image 19 until frame 23, then counts
        // the win and starts the replays. A bust shows image 25 until frame 23. The third dart
        // shows the turn total until frame 45. A first or second dart waits until frame 22.
        if (N_FRAME[5] > 17) {
            switch (this.screen) {
                case S_THROWDARTS:
                    if (PSC[N_PLAYER][3] == 0 && doubleFlag && !overFlag) {
                        if (N_FRAME[5] > 23) {
                            PSC[N_PLAYER][7]++;
                            setState( S_REPLAYINIT);
                            finishOn = true;
                        } else {
                            N_FRAME[3] = 1;
                        }
                    } else if (overFlag) {
                        if (N_FRAME[5] > 23) {
                            setState( S_SCORE_CHK);
                            lastScreen = S_TOBURST;
                        }else{
                            N_FRAME[3] = 2;
                        }
                    } else if (N_THROW >= 2) {
                        if (N_FRAME[5] > 45) {
                            lastScreen = S_TOSCORE;
                            setState( S_SCORE_CHK);
                            return;
                        }

                        // Once per turn, the summed step becomes a pre change with a matching
                        // jingle: 2 or more gives +12 (jingle 0), 1 gives +6 and 0 gives 0 (both
                        // jingle 1), -1 gives -6 (jingle 2), and -2 or less gives -12 (jingle 3).
                        if( preFlag )
                        {
                            if(pretemp >=2 )      {pretemp = 12; PlayPreSND = 0; }
                            else if (pretemp <=-2 ){pretemp = -12; PlayPreSND = 3; }
                            else {
                                switch( pretemp ){
                                    case -1:  pretemp=-6; PlayPreSND = 2; break;
                                    case 0:   pretemp=0; PlayPreSND = 1; break;
                                    case 1:   pretemp=6; PlayPreSND = 1; break;
                                    default: break;
                                }
                            }
                            playBGM( PlayPreSND );
                            preFlag = false;
                        }

                        // N_FRAME[3] set to 3 shows the turn total. The extra N_FRAME[5] step
                        // makes this phase count twice as fast, and N_FRAME[4] picks growing
                        // ScoreBig sizes up to 6.
                        N_FRAME[3] = 3;
                        N_FRAME[5]++;
                        if( N_FRAME[4] < 6 )
                        {
                            N_FRAME[4]++;
                        }
                    } else {
                        if (N_FRAME[5] > 22) {
                            N_FRAME[3] = 4;
                            setState( S_SCORE_CHK);
                        }
                    }
                    break;

                // Replays end in S_MIDDLECHECK for the bull's-eye toss. Otherwise the first replay
                // moves to the second through S_REPLAYINIT, and the second goes to the score
                // check.
                case S_REPLAY1:
                case S_REPLAY2:
                    if (middleMode) {
                        MiddleThrow = true;
                        setState( S_MIDDLECHECK);
                    } else {
                        if (this.screen  == S_REPLAY1) {
                            this.lastScreen = S_REPLAY1;
                            setState( S_REPLAYINIT);
                        } else {
                            this.lastScreen = S_REPLAY2;
                            setState( S_SCORE_CHK);
                        }
                    }
                    break;

                default:
                    break;
            }
        }
        // N_FRAME[5] counts the ticks of this throw and drives every timing check above.
        // N_FRAME[0] is the pose frame, [1] the digit size, [3] the result image and [4] the
        // turn-total size.
        N_FRAME[5]++;
    }

    /**
     * Bull's-eye toss for the first throw. After dart 0 it sets up dart 1 for the COM or player 2.
     * After dart 1 it compares each dart's distance from the centre, sets the seat order and shows
     * the result for 24 ticks.
     */
    private void processMiddleCheck() {
        delframe = 0;
        OneThrow = true;
        NowNET = false;
        NowHIT = false;
        NowSHOT = false;
        // First dart done: clears the counters and recentres every cursor before the second
        // thrower aims.
        if (N_THROW == 0) {
            N_THROW++;
            for (int i = 0; i < 6; i++) {
                N_FRAME[i] = 0;
            }

            if(GAME_MODE == GAME_COMGAME ){
                setState( S_PLAY_M_COM);
            }else{
                setState( S_PLAY_M);
            }
            for (int i = 0; i < 4; i++) {
                cursor[i][1] = cursor[i][0] = 50;
            }
            return;
        } else {
            N_FRAME[0]++;
            if (MiddleThrow) {
                // Each distance is the sum of the X and Y offsets from (50, 50) after clamping to
                // 0 to 100, and it overwrites LocX and LocY. Example: (55, 47) gives 8 and (40,
                // 52) gives 12, so dart 0's thrower starts.
                for (int i = 0; i < 2; i++) {
                    if (LocX[i] < 0) {
                        LocX[i] = 0;
                    }
                    if (LocX[i] > 100) {
                        LocX[i] = 100;
                    }
                    if (LocY[i] < 0) {
                        LocY[i] = 0;
                    }
                    if (LocY[i] > 100) {
                        LocY[i] = 100;
                    }

                    LocX[i] = LocX[i] - 50;
                    LocY[i] = LocY[i] - 50;
                    if (LocX[i] < 0) {
                        LocX[i] *= -1;
                    }
                    if (LocY[i] < 0) {
                        LocY[i] *= -1;
                    }
                }
                T_CHAR1 = LocX[0] + LocY[0];
                T_CHAR2 = LocX[1] + LocY[1];
                MiddleThrow = false;
            }
            // A tie shows TX_DRAW, and the toss is repeated through MiddleInit. A smaller first
            // distance gives the human (seat value 1) the first turn.
            if (T_CHAR1 == T_CHAR2) {
                msg = TX_DRAW;
            } else if (T_CHAR1 < T_CHAR2) {
                msg = TX_1PFIRST;
                if (GAME_MODE == GAME_COMGAME) {
                    PLAYERLIST[0] = 1;
                    PLAYERLIST[1] = 0;
                    level[0] = PlayerLevel;
                    level[1] = COM_RANK;
                } else {
                    PLAYERLIST[0] = 1;
                    PLAYERLIST[1] = 2;
                }
            } else {
                if (GAME_MODE == GAME_COMGAME) {
                    msg = TX_COMFIRST;
                    PLAYERLIST[0] = 0;
                    PLAYERLIST[1] = 1;
                    level[0] = COM_RANK;
                    level[1] = PlayerLevel;
                } else {
                    msg = TX_2PFIRST;
                    PLAYERLIST[0] = 2;
                    PLAYERLIST[1] = 1;
                }
            }
            // The game counters are zeroed here because the toss used them for its own two darts.
            if (N_FRAME[0] > 24) {

                if (msg == TX_DRAW) {
                    MiddleInit();
                    setState( S_PLAY_M);
                } else {
                    setState( S_INITGAME);
                    msg = "";
                    N_PLAYER = 0;
                    N_SET = 0;
                    N_THROW = 0;
                }
                for (int i = 0; i < 4; i++) {
                    cursor[i][1] = cursor[i][0] = 50;
                }
                lastScreen = S_MIDDLECHECK;
            }
        }

    }

    /**
     * Sets up the two replays after a checkout. The first call picks two cameras other than the
     * live one, in random order, and starts S_REPLAY1. The call after S_REPLAY1 starts S_REPLAY2
     * with the second camera. Example: live camera 1 gives cameras 2 then 0, or 0 then 2.
     */
    private void processReplayInit() {
        NowNET = false;
        NowHIT = false;
        NowSHOT = false;

        for (int i = 0; i < 6; i++) {
            N_FRAME[i] = 0;
        }
        ThrowDarts = true;

        if (this.lastScreen == S_REPLAY1) {
            setState( S_REPLAY2);
            N_CAMERA = REPLAY_NUM2;
        } else {
            switch (N_CAMERA) {
                case 0:
                    if( random(2) == 0 ){
                        REPLAY_NUM=2;	REPLAY_NUM2=1;
                    }else{
                        REPLAY_NUM=1;	REPLAY_NUM2=2;
                    }
                    break;

                case 1:
                    if( random(2) == 0 ){
                        REPLAY_NUM=2;	REPLAY_NUM2=0;
                    }else{
                        REPLAY_NUM=0;	REPLAY_NUM2=2;
                    }
                    break;

                case 2:
                    if( random(2) == 0 ){
                        REPLAY_NUM=0;	REPLAY_NUM2=1;
                    }else{
                        REPLAY_NUM=1;	REPLAY_NUM2=0;
                    }
                    break;

                default:
                    break;
            }

            N_CAMERA = REPLAY_NUM;
            setState( S_REPLAY1);
        }
    }

    /**
     * Repeats the held direction key on the aiming screens, moving the cursor two board units per
     * tick and keeping it within 0 to 99.
     */
    private void processSBD() {
        SleepingNow = Sleeping;
        if (this.pushKey) {
            if (toggleKey) {
                switch (lastKey) {
                    case UP:
                    case KEY_NUM2:
                        if (cursor[N_PLAYER][1] > 0) {
                            cursor[N_PLAYER][1] -= 2;
                        }
                        break;
                    case LEFT:
                    case KEY_NUM4:
                        if (cursor[N_PLAYER][0] > 0) {
                            cursor[N_PLAYER][0] -= 2;
                        }
                        break;
                    case RIGHT:
                    case KEY_NUM6:
                        if (cursor[N_PLAYER][0] < 99) {
                            cursor[N_PLAYER][0] += 2;
                        }
                        break;
                    case DOWN:
                    case KEY_NUM8:
                        if (cursor[N_PLAYER][1] < 99) {
                            cursor[N_PLAYER][1] += 2;
                        }
                        break;
                    default:
                        break;
                }
                // A two-unit step can overshoot, from 1 to -1 or from 98 to 100, so the cursor is
                // clamped again.
                if (cursor[N_PLAYER][0] < 0) {
                    cursor[N_PLAYER][0] = 0;
                }
                if (cursor[N_PLAYER][0] > 99) {
                    cursor[N_PLAYER][0] = 99;
                }
                if (cursor[N_PLAYER][1] < 0) {
                    cursor[N_PLAYER][1] = 0;
                }
                if (cursor[N_PLAYER][1] > 99) {
                    cursor[N_PLAYER][1] = 99;
                }
            } else {
                toggleKey = true;
            }
        }
    }

    /**
     * Chooses and throws the COM's dart in one tick. While 120 or more remain it aims at a fixed
     * point; otherwise it aims at the point stored for the remaining score. It then adds random
     * scatter by rank and scores the dart.
     */
    private void processSBDCom() {
        OSC = true;

        if (PSC[N_PLAYER][3] >= 120) {
            LocX[N_THROW] = 49;
            LocY[N_THROW] = 30;
        } else {
            // The aim table in MAINFILE holds two signed bytes (X, Y) per remaining score,
            // starting at score 1. Example: 40 remaining reads offset OtherIndex[15] + 78. If the
            // read fails, the slot keeps its old values.
            try {
                // 残り点数ごとのCOMの狙い位置を読む
                InputStream is = getISfromFile(MAINFILE,
                        OtherIndex[NUM_OTHERS-1]
                        + (PSC[N_PLAYER][3] - 1) * 2);
                byte[] readByte = new byte[1];
                is.read(readByte);
                LocX[N_THROW] = readByte[0];
                is.read(readByte);
                LocY[N_THROW] = readByte[0];
                is.close();
            } catch (Exception e) {
            }
        }

        // Random angle and radius. The radius is random((6 - COM_RANK) × 200) / 100, so up to 9
        // units for rank 1 and up to 3 for rank 4, before comshift adds its own offset.
        LocX[N_THROW] = LocX[N_THROW] + cos(random(4096)) * random((6 - COM_RANK) * 2 * 100) / 4096 / 100;
        LocY[N_THROW] = LocY[N_THROW] + sin(random(4096)) * random((6 - COM_RANK) * 2 * 100) / 4096 / 100;
        comshift();

        if (!NowSHOT) {
            SndNowSHOT = true;
            NowSHOT = true;
        }
        ScoreOperation(LocX[N_THROW], LocY[N_THROW]); // スコアチェック

        // ScoreOperation has already selected this state, so setting it again leaves the outcome
        // unchanged.
        setState( S_THROWDARTS);

    }

    /**
     * COM's bull's-eye dart. It aims at the centre with the same rank scatter, picks a random
     * camera and goes straight to the replay. Its score is never looked up, since only the
     * distance matters.
     */
    private void processPlayMCom() {
        if (!NowSHOT) {
            SndNowSHOT = true;
            NowSHOT = true;
        }
        LocX[N_THROW] = 50 + cos(random(4096)) * random((6 - COM_RANK) * 2 * 100) / 4096 / 100;
        LocY[N_THROW] = 50 + sin(random(4096)) * random((6 - COM_RANK) * 2 * 100) / 4096 / 100;
        comshift();

        N_CAMERA = (short) random(3);
        setState( S_REPLAY1);

    }

    /**
     * Prepares one dart. It clamps every pre value to 0 to 99 and resets flags, counters and the
     * camera, then hands over to S_SBD_COM for a COM seat (value 0) or to S_SBD for a human.
     */
    private void processInitDarts() {
        OSC = true;
        OneThrow = true;
        NowNET = false;
        NowHIT = false;
        NowSHOT = false;
        for (int i = 0; i < 4; i++) {
            if (pre[i] < 0) {
                pre[i] = 0;
            }
            if (pre[i] > 99) {
                pre[i] = 99;
            }
        }
        ThrowDarts = true;
        nextScreen = 0;
        // Only the human seat (value 1) in COM and practice games adds to the per-game dart count
        // used for the stats.
        if (GAME_MODE == GAME_COMGAME && PLAYERLIST[N_PLAYER] == 1
                || GAME_MODE == GAME_PRACTICE & PLAYERLIST[N_PLAYER] == 1) {
            N_GAMEDARTS++;
        }

        for (int i = 0; i < 6; i++) {
            N_FRAME[i] = 0;
        }

        // N_CAMERA picks one of three camera angles: ATB rows 0-2 or 6-8 for the start pose,
        // plus 3 for the end pose.
        N_CAMERA = (short) random(3);

        doubleFlag = false;
        overFlag = false;
        preFlag = true;

        delframe = 0;

        T_INT = 0;
        T_CHAR1 = 0;
        T_CHAR2 = 0;
        blink = 0;

        lastScreen = S_INITDARTS;

        SleepingNow = Sleeping;

        // Seat value 0 is the COM. Human throws roll the camera again.
        if (PLAYERLIST[N_PLAYER] == 0) {
            setState( S_SBD_COM);
        } else {
            N_CAMERA = (short) random(3);
            lastScreen = S_SBD;
            setState( S_SBD);
        }
    }

    /**
     * Starts a player's turn. It resets the dart index, snapshots the remaining score for bust
     * restore and for ScoreOperation, applies pretemp to pre (practice keeps pre at 50), and hides
     * the three darts by setting their scale to 1.
     */
    private void processInitDarts3() {
        N_THROW = 0;
        Tempscore = PSC[N_PLAYER][3];

        if (GAME_MODE == GAME_PRACTICE) {
            pre[N_PLAYER] = 50;
        } else {
            pre[N_PLAYER] += pretemp;
        }
        pretemp = 0;
        for (int i = 0; i < 3; i++) {
            UNIT[U_Darts[i]][U_Scale] = 1;
            scoreNet[i] = false;
        }
        lastScreen = S_INITDARTS_3;
        setState( S_INITDARTS);
    }

    /**
     * Starts a set. Only when coming from S_INITGAME does it reset the player and set counters.
     * The practice sub-game starts at set 14, so it lasts one set.
     */
    private void processInitSet() {
        if (this.lastScreen == S_INITGAME) {
            N_PLAYER = 0;
            if (PRACT2) {
                N_SET = 14;
            } else {
                N_SET = 0;
            }
        }

        nextPlayer = true;
        lastScreen = S_INITSET;
        setState( S_INITDARTS_3);
    }

    /**
     * Resets a game: flags, counters, all four score rows to 501 (digits 5, 0, 1), and cursors and
     * pre to 50. Coming from the retry screen, COM and VS games return to their first menu. Coming
     * from the player-count menu, every level becomes 3. Coming from the practice menu, one human
     * seat is used.
     */
    private void processInitGame() {
        N_GAMEDARTS = 0;
        OneThrow = true;
        NowNET = false;
        NowHIT = false;
        NowSHOT = false;
        saveprocess = false;
        rankprocess = false;
        finishOn = false;
        nextPlayer = true;
        middleMode = false;	//ミドルモードオフ
        saveprocess = false;
        aimFrame = 0;
        message = "";
        N_PLAYER = 0;
        stopBGM();

        for (int i = 0; i < 3; i++) {
            UNIT[U_Darts[i]][U_Scale] = 1;
            scoreNet[i] = false;
        }

        if (this.lastScreen == S_RETRY_CHK) {
            lastScreen = S_SELGAME;

            switch(GAME_MODE)
            {
                case GAME_COMGAME:
                    setState( S_C_DIFF);
                    return;

                case GAME_VSGAME:
                    setState( S_VS_NUM);
                    return;

                default:
                    break;
            }
        }

        switch (this.lastScreen) {
            case S_VS_NUM:
                for (int i = 0; i < 4; i++) {
                    level[i] = 3;
                }
                break;

            case S_SEL_P:
                PLAYERLIST[0] = 1;
                level[0] = PlayerLevel;
                PLAYERCOUNT = 1;
                break;

            default:
                break;
        }

        for (int i = 0; i < 4; i++) {
            PSC[i][7] = PSC[i][2] = PSC[i][1] = PSC[i][0] = 0;
            PSC[i][4] = 5;
            PSC[i][5] = 0;
            PSC[i][6] = 1;
            PSC[i][3] = 501;
            cursor[i][0] = cursor[i][1] = 50;
            pre[i] = 50;
        }

        //サブゲーム処理
        if (PRACT2) {
            // The practice sub-game target is 80 to 119, split into digits. Example: 97 gives 0, 9
            // and 7.
            PSC[0][3] = 80 + random(40); //80-119
            P2_score = PSC[0][3];
            PSC[0][4] = PSC[0][3] / 100;
            PSC[0][5] = PSC[0][3] % 100 / 10;
            PSC[0][6] = PSC[0][3] % 100 % 10;
        }
        lastScreen = S_INITGAME;

        setState( S_INITSET);
    }

    /**
     * The only state switch apart from processScoreCheck's direct assignments. Entering the game
     * menu with sound on also requests BGM.
     */
    private void setState(short screen) {

        if (screen == S_SELGAME) {
            if (SoundON) {
                SndNowBGM = true;
                NowBGM = true;
            }
        }
        this.screen = screen;
        updateSoftkeys = true;
    }

    /**
     * Fixed-point trigonometry from Util3D. This class passes angles where 4096 is a full turn and
     * divides the results by 4096.
     */
    private int cos(int angle) {
        return Util3D.cos(angle);
    }

    private int sin(int angle) {
        return Util3D.sin(angle);
    }

    private boolean isShootPressed() {
        return shootPressed;
    }

    /**
     * Adds this game's counted darts to totalDarts and, when pcwin is set, updates the win stats.
     * Example: a best of 30 and a 25-dart win give a best of 25, and DATA[2] then takes the last
     * turn total if that is higher.
     */
    public void AddPlayerData() {
        totalDarts += N_GAMEDARTS;
        if (pcwin){
            DATA[3]++;
            DATA[8]+=N_GAMEDARTS;
            // A best outside 1 to 45, including the 0 of an empty record, is reset to 45 first, so
            // the first win of 45 darts or fewer sets it.
            if (DATA[0] <= 0 || DATA[0] > 45) {
                DATA[0] = 45;
            }
            if (DATA[0] >= N_GAMEDARTS) {
                DATA[0] = N_GAMEDARTS;
                if(DATA[2]<N_TURNSCORE){
                    DATA[2]=N_TURNSCORE;
                }
            }
            //COMランク
            if (GAME_MODE == GAME_COMGAME) {
                // COM_RANK 1 to 4 counts in DATA[4] to DATA[7].
                DATA[COM_RANK + 3]++;
            }
        }
        N_GAMEDARTS = 0;
    }

    /**
     * Draws the current state. Besides drawing, it sets the soft-key labels for that state and
     * advances some paint-driven counters (delframe, blink, aimFrame, and N_FRAME[0] on the retry
     * screen), so the paint rate affects those timings.
     */
    public void paint(Graphics g) {
        g.setFont(font);

        // The menu bar and target are drawn once after each tick that set RotationBarOn, and the
        // flag is then cleared.
        if(RotationBarOn){
            DrawModel2(g, 1, U_Target);
            DrawModel2(g, 0, U_Target);
            RotationBarOn = false;
        }

        switch (screen) {
            case S_TITLE:
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(0xffffff);
                // Centred horizontally and raised by a tenth of the screen height.
                g.drawImage(title, DP_W / 2 - title.getWidth() / 2, DP_H / 2 - title.getHeight() / 2 - (DP_H / 20 * 2), Graphics.TOP | Graphics.LEFT);
                if (T_CHAR1 < 10) {
                    g.drawString(message, getWidth() / 2, getHeight() - 20 - font.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                }
                g.drawString(TX_FOOTER, getWidth() / 2, getHeight() - 20, Graphics.HCENTER | Graphics.BASELINE);
                setSoftLabel1("");
                setSoftLabel2(LABEL_QUIT);
                break;

            //Loading
            case S_LOADING:
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.setColor(255, 255, 255);
                try{
                    if (T_FRAME == 1) {
                        try{
                            System.out.println("S_LOADING IF");
                            g.drawString(TX_LOADING, getWidth() / 2, getHeight() - 20 - font.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                            g.drawString(TX_FOOTER, getWidth() / 2, getHeight() - 20, Graphics.HCENTER | Graphics.BASELINE);
                            setSoftLabel1("");
                            setSoftLabel2("");
                        }catch(Exception e){
                            sysout(e.getMessage());
                            e.printStackTrace();
                        }
                    } else {
                        System.out.println("S_LOADING ELSE");
                        g.drawImage(title, DP_W / 2 - title.getWidth() / 2, DP_H / 2 - title.getHeight() / 2 - (DP_H / 20 * 2), Graphics.TOP | Graphics.LEFT);
                        g.drawString(TX_LOADING +loadCount+"/5", getWidth() / 2, getHeight() - 20 - font.getHeight() - 5, Graphics.HCENTER | Graphics.BASELINE);
                        g.drawString(TX_FOOTER, getWidth() / 2, getHeight() - 20, Graphics.HCENTER | Graphics.BASELINE);
                    }
                }catch(Exception e){
                }
                // The loading screen returns early, so none of the later drawing runs.
                return;

            //attest
            case S_ATTEST:
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                setSoftLabel1("");
                setSoftLabel2("");
                break;

            //network error
            case S_NETERR:
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                drawWin(g, 14, 4, 5);
                drawMES(g, TX_CONERROR1, 0, 4, A_C, 0, 0);
                drawMES(g, TX_CONERROR2, 0, 5, A_C, 0, 0);
                drawWinMes(g, TX_RETRY, 7, A_C, 0, 0, 0);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_PAUSE);
                break;

            //Select Game Mode
            case S_SELGAME:
                drawM_MES(g, TX_PRACTICE, 4, 0);
                drawM_MES(g, TX_VSCOM, 4, 1);
                drawM_MES(g, TX_VSPLAYER, 4, 2);
                if (SoundON) {
                    drawM_MES(g, TX_SOUNDON, 4, 3);
                } else {
                    drawM_MES(g, TX_SOUNDOFF, 4, 3);
                }
                setSoftLabel1(LABEL_INFO);
                setSoftLabel2(LABEL_QUIT);
                break;

            //Select COM Level
            case S_R_DIFF:
            case S_C_DIFF:
                drawM_MES(g, TX_BEGINNER, 4, 0);
                drawM_MES(g, TX_EXPERT, 4, 1);
                drawM_MES(g, TX_MASTER, 4, 2);
                drawM_MES(g, TX_PRO, 4, 3);
                setSoftLabel1(LABEL_BACK);
                break;

            //先攻の決め方の選択
            case S_FIRST:
            case S_VS_FIRST:
                drawM_MES(g, TX_COINTOSS, 5, 0);
                drawM_MES(g, TX_MIDDLE, 5, 1);
                setSoftLabel1(LABEL_BACK);
                break;

            //Select Number of Players
            case S_VS_NUM:
                drawM_MES(g, TX_2PLAYERS, 4, 0);
                drawM_MES(g, TX_3PLAYERS, 4, 1);
                drawM_MES(g, TX_4PLAYERS, 4, 2);
                setSoftLabel1(LABEL_BACK);
                break;

            case S_R_MENU:
                // With no ranking attempts left, the highlight is forced onto row 1.
                if (RankingNum <= 0){
                    SEL_MENU = 1;
                }
                setSoftLabel1(LABEL_BACK);
                break;

            case S_EXIT1:
                drawWin(g, font.stringWidth(TX_RETURNTOMENU2), 1, 2);
                drawMES(g, TX_RETURNTOMENU1, 0, 2, A_C, 0, 0);
                drawMES(g, TX_RETURNTOMENU2, 0, 5, A_C, 0, 0);
                drawM_MES(g, LABEL_CANCEL, 10, 0);
                drawM_MES(g, LABEL_OK, 10, 1);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_EMPTY);
                break;

            case S_EXIT2:
                drawM_MES(g, LABEL_CANCEL, 10, 0);
                drawM_MES(g, LABEL_OK, 10, 1);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_EMPTY);
                break;

            case S_EXIT3:
                drawWin(g, font.stringWidth(TX_NORMALQUIT1), 1, 2);
                drawMES(g, TX_NORMALQUIT1, 0, 2, A_C, 0, 0);
                drawM_MES(g, LABEL_CANCEL, 10, 0);
                drawM_MES(g, LABEL_OK, 10, 1);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_EMPTY);
                break;

            case S_R_INIT:
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_EMPTY);
                if (rankingMode){
                    R_INITF = false;
                }
                break;

            case S_COIN:
                DrawModel2(g, 1, U_Target);
                DrawModel2(g, 3, U_Darts[0]);
                drawM_MES(g, TX_ANYKEY, 5, 0);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_MENU);
                break;

            case S_PLAY_C:
                DrawModel2(g, 1, U_Target);
                DrawModel2(g, 3, U_Darts[0]);
                // msg is compared by reference with the empty literal.
                if (msg != "") {
                    drawM_MES(g, msg, 5, 0);
                }
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_MENU);
                break;

            case S_PLAY_M:
                //背景画像
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                // Board background at the board origin. The cursor and aim marker are placed on it
                // in board units, centred on their image sizes.
                g.drawImage(d_image[22], DISP_CW + 2, DISP_CH, Graphics.TOP | Graphics.LEFT);

                g.drawImage(d_image[15], DISP_CW - d_image[15].getWidth() / 2 + cursor[N_PLAYER][0], DISP_CH - d_image[15].getWidth() / 2 + cursor[N_PLAYER][1], Graphics.TOP | Graphics.LEFT);

                // The aim marker shows only once delframe passes 1. Pinning delframe at 5 stops it
                // from growing further.
                if (delframe > 1) {
                    delframe = 5;
                    g.drawImage(d_image[16], DISP_CW - d_image[16].getWidth() / 2 + LocXtemp, DISP_CH - d_image[16].getHeight() / 2 + LocYtemp, Graphics.TOP | Graphics.LEFT);
                }

                delframe++;

                drawMES(g, TX_PLAYER + (N_THROW + 1) + TX_THROW2, 0, 2, A_L, 0, 0);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_MENU);
                break;

            case S_HELP1: {
                int fontsizeX = 20;
                drawWindow(g,2,2, DP_W-2, DP_H-2);
                String text_tab = "\u3000";
                drawMES(g, text_tab + TX_501HELP1, 0, 0, A_C,0, 2*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP2, 0, 1, A_C, (this.DP_W/ fontsizeX)*(-1), 1*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP3, 0, 2, A_C, (this.DP_W/ fontsizeX)*(-1), 0*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP4, 0, 3, A_C, (this.DP_W/ fontsizeX)*(-1), (-1)*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP5, 0, 4, A_C, (this.DP_W/ fontsizeX)*(-1), (-2)*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP6, 0, 5, A_C, (this.DP_W/ fontsizeX)*(-1), (-3)*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP7, 0, 6, A_C, (this.DP_W/ fontsizeX)*(-1), (-4)*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP8, 0, 7, A_C, (this.DP_W/ fontsizeX)*(-1), (-5)*MachineMargin[2][MachineNum]);
                drawMES(g, text_tab + TX_501HELP9, 0, 8, A_C, (this.DP_W/ fontsizeX)*(-1), (-6)*MachineMargin[2][MachineNum]);
                setSoftLabel2(LABEL_EMPTY);
                break;
            }

            case S_INFO: {
                int avgDarts = 0;

                // Check for ZERO
                if(DATA[8]>0 && DATA[3]>0){
                    avgDarts = DATA[8]/DATA[3];
                }else{
                    avgDarts = 0;
                }

                if(PlayerLevel == 0){
                    PlayerLevel = 1;
                }

                String[] rankStr = {
                    TX_BEGINNER,TX_EXPERT,TX_MASTER,TX_PRO};

                drawWindow(g, 5, 1, DP_W-5, DP_H );

                // Title of Windows
                g.setColor(0, 255, 255);
                g.drawString( TX_PLAYERINFO, this.getWidth()/2, 1, Graphics.TOP | Graphics.HCENTER);
                // Label
                g.setColor(255, 255, 255);

                g.drawString( TX_LEVEL, 7, font.getHeight()*1,  Graphics.TOP|Graphics.LEFT);
                g.drawString( TX_DARTS, 7, font.getHeight()*2,  Graphics.TOP |Graphics.LEFT);
                g.drawString( TX_DARTS_GAME, 7, font.getHeight()*3,  Graphics.TOP |Graphics.LEFT);
                g.drawString( TX_BEST, 7, font.getHeight()*4,  Graphics.TOP|Graphics.LEFT);
                g.drawString( TX_VS + TX_BEGINNER, 7, font.getHeight()*5,  Graphics.TOP|Graphics.LEFT);
                g.drawString( TX_VS + TX_EXPERT, 7, font.getHeight()*6,  Graphics.TOP|Graphics.LEFT);
                g.drawString( TX_VS + TX_MASTER, 7, font.getHeight()*7,  Graphics.TOP|Graphics.LEFT);
                g.drawString( TX_VS + TX_PRO, 7, font.getHeight()*8,  Graphics.TOP|Graphics.LEFT);

                // rankStr is indexed by PlayerLevel - 1, so PlayerLevel must be 1 to 4. The bump
                // just above covers a stored 0.
                g.drawString( rankStr[PlayerLevel-1] , this.getWidth()-7, this.font.getHeight()*1 ,Graphics.TOP| Graphics.RIGHT);
                g.drawString( totalDarts + TX_THROW , this.getWidth()-7, this.font.getHeight()*2,  Graphics.TOP|Graphics.RIGHT);
                g.drawString( "" + avgDarts + TX_THROW, this.getWidth()-7, this.font.getHeight()*3,  Graphics.TOP|Graphics.RIGHT);
                g.drawString( DATA[0]+ TX_THROW, this.getWidth()-7, this.font.getHeight()*4,  Graphics.TOP|Graphics.RIGHT);

                g.drawString( DATA[4]+ TX_TIMES, this.getWidth()-7, this.font.getHeight()*5,  Graphics.TOP|Graphics.RIGHT);
                g.drawString( DATA[5]+ TX_TIMES, this.getWidth()-7, this.font.getHeight()*6,  Graphics.TOP|Graphics.RIGHT);
                g.drawString( DATA[6]+ TX_TIMES, this.getWidth()-7, this.font.getHeight()*7,  Graphics.TOP|Graphics.RIGHT);
                g.drawString( DATA[7]+ TX_TIMES, this.getWidth()-7, this.font.getHeight()*8,  Graphics.TOP|Graphics.RIGHT);
                setSoftLabel1(LABEL_BACK);
                setSoftLabel2(LABEL_HELP);
                break;
            }

            case S_SEL_P:
                drawM_MES(g, TX_501, 4, 0);
                drawM_MES(g, TX_3DARTS, 4, 1);
                setSoftLabel1(LABEL_BACK);
                break;

            case S_SBD:
                //背景画像
                g.setColor(0);
                g.fillRect(0, 0, getWidth(), getHeight());
                g.drawImage(d_image[22], DISP_CW + 2, DISP_CH, Graphics.TOP | Graphics.LEFT);
                // Falls through, so the third dart also draws the first two hit markers and then
                // the cursor.
                switch (N_THROW) {
                    case 2:
                        g.drawImage(d_image[20], DISP_CW - d_image[20].getWidth() / 2 + LocX[1], DISP_CH - d_image[20].getHeight() / 2 + LocY[1], Graphics.TOP | Graphics.LEFT);
                    case 1:
                        g.drawImage(d_image[20], DISP_CW - d_image[20].getWidth() / 2 + LocX[0], DISP_CH - d_image[20].getHeight() / 2 + LocY[0], Graphics.TOP | Graphics.LEFT);
                    case 0:
                        g.drawImage(d_image[15], DISP_CW - d_image[15].getWidth() / 2 + cursor[N_PLAYER][0], DISP_CH - d_image[15].getHeight() / 2 + cursor[N_PLAYER][1], Graphics.TOP | Graphics.LEFT);
                        if (blinkflag) {
                            g.drawImage(d_image[26], DISP_CW - d_image[26].getWidth() / 2 + cursor[N_PLAYER][0], DISP_CH - d_image[26].getHeight() / 2 + cursor[N_PLAYER][1], Graphics.TOP | Graphics.LEFT);
                        }
                        if (delframe > 1) {
                            delframe = 5;
                            g.drawImage(d_image[16], DISP_CW - d_image[16].getWidth() / 2 + LocXtemp, DISP_CH - d_image[16].getHeight() / 2 + LocYtemp, Graphics.TOP | Graphics.LEFT);
                        }
                        break;
                    default:
                        break;
                }
                delframe++;
                g.setColor(0x2828ff);
                //プレーヤーバー
                g.fillRect(0, DP_H - 20, DP_W, DP_H);

                // Falls through from the highest seat down to seat 0, drawing each seat's name,
                // number and remaining score. The first two seats show image 11 for seat value 0.
                // Digits index d_image 0 to 9.
                switch (PLAYERCOUNT) {
                    case 4:
                        // 名前
                        g.drawImage(d_image[10], (DP_W - 120) / 3 * 2 + 60,DP_H - 7 , Graphics.TOP | Graphics.LEFT);
                        // 番号
                        g.drawImage(d_image[PLAYERLIST[3]], (DP_W - 120) / 3 * 2 + 60 + 31,DP_H - 7, Graphics.TOP | Graphics.LEFT);
                        // コロン
                        g.drawImage(d_image[13], (DP_W - 120) / 3 * 2 + 60 + 36,DP_H - 7 , Graphics.TOP | Graphics.LEFT);
                        // Leading zeros are skipped: hundreds only when nonzero, tens when either
                        // tens or hundreds is nonzero. Example: 501 draws 5, 0, 1; 40 draws 4, 0;
                        // 7 draws 7.
                        if (PSC[3][4] != 0) {
                            g.drawImage(d_image[PSC[3][4]], (DP_W - 120) / 3 * 2 + 60 + 40,DP_H - 7 , Graphics.TOP | Graphics.LEFT);
                        }
                        if (PSC[3][5] + PSC[3][4] != 0) {
                            g.drawImage(d_image[PSC[3][5]], (DP_W - 120) / 3 * 2 + 60+ 46,DP_H - 7 , Graphics.TOP | Graphics.LEFT);
                        }
                        g.drawImage(d_image[PSC[3][6]], (DP_W - 120) / 3 * 2 + 60+ 52,DP_H - 7 ,  Graphics.TOP | Graphics.LEFT);
                    case 3:
                        // 名前
                        g.drawImage(d_image[10], (DP_W - 120) / 3 * 2 + 60,DP_H - 10 - 7 ,  Graphics.TOP | Graphics.LEFT);
                        // 番号
                        g.drawImage(d_image[PLAYERLIST[2]], (DP_W - 120) / 3 * 2 + 60+ 31,DP_H - 10 - 7 ,  Graphics.TOP | Graphics.LEFT);
                        // コロン
                        g.drawImage(d_image[13], (DP_W - 120) / 3 * 2 + 60+ 36,DP_H - 10 - 7 , Graphics.TOP | Graphics.LEFT);
                        if (PSC[2][4] != 0) {
                            g.drawImage(d_image[PSC[2][4]], (DP_W - 120) / 3 * 2 + 60+ 40,DP_H - 10 - 7 ,  Graphics.TOP | Graphics.LEFT);
                        }
                        if (PSC[2][5] + PSC[2][4] != 0) {
                            g.drawImage(d_image[ PSC[2][5] ], (DP_W - 120) / 3 * 2  + 60 + 46, DP_H-10-7,  Graphics.TOP | Graphics.LEFT);
                        }
                        g.drawImage(d_image[PSC[2][6]], (DP_W - 120)/ 3 * 2+ 60 + 52, DP_H-10-7 ,  Graphics.TOP | Graphics.LEFT);
                    case 2:
                    case 0:
                        // 名前
                        if (PLAYERLIST[1] == 0) {
                            g.drawImage(d_image[11], (DP_W - 120) / 3 ,DP_H- 7,  Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(d_image[10], (DP_W - 120) / 3,DP_H- 7 ,  Graphics.TOP | Graphics.LEFT);
                            g.drawImage(d_image[PLAYERLIST[1]], (DP_W - 120) / 3+ 31,DP_H - 7 ,  Graphics.TOP | Graphics.LEFT);
                        }
                        // コロン
                        g.drawImage(d_image[13], (DP_W - 120) / 3+ 36,DP_H- 7 ,  Graphics.TOP | Graphics.LEFT);
                        if (PSC[1][4] != 0) {
                            g.drawImage(d_image[PSC[1][4]], (DP_W - 120)/ 3 + 40,DP_H- 7,  Graphics.TOP | Graphics.LEFT);
                        }
                        if (PSC[1][5] + PSC[1][4] != 0) {
                            g.drawImage(d_image[PSC[1][5]],(DP_W - 120) / 3 + 46,DP_H - 7 , Graphics.TOP | Graphics.LEFT);
                        }
                        g.drawImage(d_image[PSC[1][6]],(DP_W - 120) / 3 + 52, DP_H - 7, Graphics.TOP | Graphics.LEFT);
                    case 1:
                        if (PLAYERLIST[0] == 0) {
                            g.drawImage(d_image[11],(DP_W - 120) / 3, DP_H-10-7 ,  Graphics.TOP | Graphics.LEFT);
                        } else {
                            g.drawImage(d_image[10], (DP_W - 120) / 3, DP_H - 10-7, Graphics.TOP | Graphics.LEFT);
                            g.drawImage(d_image[PLAYERLIST[0]],(DP_W - 120)/ 3 + 31, DP_H - 10-7 ,  Graphics.TOP | Graphics.LEFT);
                        }
                        // コロン
                        g.drawImage(d_image[13],(DP_W - 120) / 3 + 36, DP_H-10-7 ,  Graphics.TOP | Graphics.LEFT);
                        if (PSC[0][4] != 0) {
                            g.drawImage(d_image[ PSC[0][4]],(DP_W - 120) / 3 + 40,DP_H - 10-7,  Graphics.TOP | Graphics.LEFT);
                        }
                        if (PSC[0][5] + PSC[0][4] != 0) {
                            g.drawImage(d_image[ PSC[0][5]],(DP_W - 120) / 3 + 46,DP_H - 10-7, Graphics.TOP | Graphics.LEFT);
                        }
                        g.drawImage(d_image[ PSC[0][6]],(DP_W - 120) / 3 + 52,DP_H - 10-7, Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }

                // プレイヤーバー点滅処理
                if (this.blink > 5){
                    this.blinkflag = !this.blinkflag;
                    this.blink = 0;
                }
                this.blink++;
                if (blinkflag) {
                    g.setColor(0xbebeff);
                    switch (N_PLAYER) {
                        case 0:
                            g.drawRect((DP_W - 120) / 3 - 2,DP_H - 10 - 7 - 2,  60, 10);
                            break;

                        case 1:
                            g.drawRect((DP_W - 120) / 3 - 2,DP_H - 7 - 2,  60, 10);
                            break;

                        case 2:
                            g.drawRect((DP_W - 120) / 3 * 2 + 60 - 2,DP_H - 10 - 7 - 2, 60, 10);
                            break;

                        case 3:
                            g.drawRect((DP_W - 120) / 3 * 2 + 60 - 2,DP_H - 7 - 2, 60, 10);
                            break;

                        default:
                            break;
                    }
                }

                // パワーゲージ
                this.T_INT = 38 * this.pre[N_PLAYER] / 100;
                if (this.T_INT < 0) {
                    this.T_INT = 0;
                }
                if (this.T_INT > 38) {
                    this.T_INT = 38;
                }

                g.setColor(0x2828ff);
                switch (PLAYERCOUNT) {
                    case 0:
                    case 1:
                    case 2:
                        g.drawImage(d_image[12], (DP_W - 120) / 3 * 2 + 75 ,  DP_H - 12 - 7, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(d_image[21], (DP_W - 120) / 3 * 2 + 75,DP_H - 2 - 7, Graphics.TOP | Graphics.LEFT);
                        g.fillRect((DP_W - 120) / 3 * 2 + 75 + 1 + this.T_INT,DP_H - 2 - 7 + 1, 38 - T_INT, 5);
                        break;

                    case 3:
                        g.drawImage(d_image[21], (DP_W - 120) / 3 * 2+ 75,  DP_H - 7, Graphics.TOP | Graphics.LEFT);
                        g.fillRect((DP_W - 120) / 3 * 2 + 75 + 1 + this.T_INT,DP_H - 2 - 7 + 3, 38 - T_INT, 5);
                        break;

                    case 4:
                        g.drawImage(d_image[21], (DP_W - 120) / 3,DP_H - 10 - 7 - 10,  Graphics.TOP | Graphics.LEFT);
                        g.setColor(0x000000);
                        g.fillRect((DP_W - 120) / 3 + 1 + this.T_INT,DP_H - 10 - 7 - 10 + 1, 38 - T_INT, 5);
                        break;

                    default:
                        break;
                }
                // 残りダーツ数
                switch (N_THROW) {
                    case 0:
                        g.drawImage(d_image[14], DP_W - 25, DP_H - 40, Graphics.TOP | Graphics.LEFT);
                    case 1:
                        g.drawImage(d_image[14], DP_W - 25, DP_H - 35, Graphics.TOP | Graphics.LEFT);
                    case 2:
                        g.drawImage(d_image[ 14], DP_W - 25, DP_H - 30,Graphics.TOP | Graphics.LEFT);
                        break;
                    default:
                        break;
                }
                g.setColor(0xffffff);

                if (PRACT2) {
                    // The practice sub-game shows its target instead of the player and set
                    // counters.
                    if (aimFrame < 25) {
                        drawMES( g, "Score "+P2_score+" to win", 0, 2, A_C, 0, -10);
                        aimFrame++;
                    }
                } else{
                    if (PLAYERCOUNT == 0) {
                        g.drawImage(d_image[11],2, 3, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(d_image[10], 2,3, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(d_image[PLAYERLIST[N_PLAYER]],33, 3, Graphics.TOP | Graphics.LEFT);
                    }
                    g.drawImage(d_image[17], DP_W - d_image[17].getWidth() - 3, 3, Graphics.TOP | Graphics.LEFT);
                    // The set number N_SET + 1 is drawn with two digit images from 10 on. Example:
                    // N_SET 11 draws images 1 and 2.
                    if (N_SET + 1 > 9){
                        g.drawImage(d_image[1], DP_W - d_image[1].getWidth() - 9, 13, Graphics.TOP | Graphics.LEFT);
                        g.drawImage(d_image[N_SET + 1 - 10], DP_W - d_image[N_SET + 1 - 10].getWidth() - 3, 13, Graphics.TOP | Graphics.LEFT);
                    } else {
                        g.drawImage(d_image[N_SET + 1], DP_W - d_image[N_SET + 1].getWidth() - 3, 13, Graphics.TOP | Graphics.LEFT);
                    }
                }

                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_MENU);
                break;

            case S_THROWDARTS:
            case S_REPLAY1:
            case S_REPLAY2:

                // Latches the dart's score on the first paint of the throw.
                if (OSC) {
                    drawNumTemp = PSC[N_PLAYER][N_THROW];
                    OSC = false;
                }
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_MENU);
                if (drawBar)
                    DrawModel2(g, 1, U_Target);
                else {
                    g.setColor(0x0000000);
                    g.fillRect(0, 0, DP_W, DP_H);
                }
                DrawModel2(g, 0, U_Target);
                // Darts are drawn in pri order, so later ones overlap earlier ones. A dart other
                // than the current one that was caught by the net is not drawn.
                for (int i = 0; i < 3; i++) {
                    if (N_THROW == pri[0][i]) {
                        if (N_FRAME[5] > 7) {
                            if (scoreNet[pri[0][i]]) {
                                drawWinMes(g, TX_NET, 2, A_L, 0, 5, 0);
                            }
                        }
                        DrawModel2(g, 2, U_Darts[pri[0][i]]);
                    } else {
                        if (!scoreNet[pri[0][i]]) {
                            DrawModel2(g, 2, U_Darts[pri[0][i]]);
                        }
                    }
                }
                if (this.screen == S_THROWDARTS) {
                    if (PLAYERLIST[N_PLAYER] == 0) {
                        drawWinMes(g, TX_COM, 2, A_R, 0, -5, 3);
                    }
                    // After frame 10 the dart's score is drawn as one or two digits.
                    if (N_FRAME[5] > 10) {
                        if (drawNumTemp == PSC[N_PLAYER][N_THROW]) {
                            g.setColor(0x00ccff);
                            if (PSC[N_PLAYER][N_THROW] > 9) {
                                drawNum(g, DP_W / 5, DP_H / 7 * 6, ScoreRotation[N_FRAME[1]] + Rate[0][MachineNum], 40 + Rate[1][MachineNum], PSC[N_PLAYER][N_THROW] % 100 / 10);
                            }
                            drawNum(g, DP_W / 13 * 5 + 5, DP_H / 7 * 6, ScoreRotation[N_FRAME[1] + 1] + Rate[0][MachineNum], 40 + Rate[1][MachineNum], PSC[N_PLAYER][N_THROW] % 10);
                        }

                    }
                    if (N_FRAME[5] > 17) {
                        switch (N_FRAME[3]) {
                            case 1:
                                g.drawImage(d_image[19], DP_W - d_image[19].getWidth() - 3, DP_H - 20 - DP_H / 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            case 2:
                                g.drawImage(d_image[25], DP_W - d_image[25].getWidth() - 3, DP_H - 20 - DP_H / 10, Graphics.TOP | Graphics.LEFT);
                                break;
                            default:
                                break;
                        }
                    }
                    // Turn total: hundreds only if nonzero, tens when nonzero or when there are
                    // hundreds. The digit sizes grow with N_FRAME[4].
                    if (N_FRAME[5] > 17 && N_FRAME[3] == 3) {
                        g.setColor(0xffffff);
                        if (N_TURNSCORE / 100 > 0) {
                            drawNum(g, DP_W / 4 + 3, DP_H / 5 * 2 + 2, ScoreBig[0][N_FRAME[4] + 2] + Rate[2][MachineNum], ScoreBig[1][N_FRAME[4] + 2] + Rate[3][MachineNum], N_TURNSCORE / 100);
                        }

                        if ((N_TURNSCORE % 100 / 10 == 0 && N_TURNSCORE / 100 > 0) || N_TURNSCORE % 100 / 10 > 0) {
                            drawNum(g, DP_W / 4 * 2 + 3, DP_H / 5 * 2 + 2, ScoreBig[0][N_FRAME[4] + 1] + Rate[2][MachineNum], ScoreBig[1][N_FRAME[4] + 1] + Rate[3][MachineNum], N_TURNSCORE % 100 / 10);
                        }
                        drawNum(g, DP_W / 4 * 3 + 3, DP_H / 5 * 2 + 2, ScoreBig[0][N_FRAME[4]] + Rate[2][MachineNum], ScoreBig[1][N_FRAME[4]] + Rate[3][MachineNum], N_TURNSCORE % 10);
                    }
                } else {
                    if (message != "") {
                        drawWinMes(g, message, 2, A_C, 0, -5, 3);
                    }
                }
                break;

            // Result screen. It counts N_FRAME[0] down once per paint and shows each winner or, in
            // VS games, each seat. T_CHAR2 limits the jingle and the level raise to once per
            // visit.
            case S_RETRY_CHK: {
                String pnum[] ={"1","2","3","4"};
                N_FRAME[0]--;
                if (N_FRAME[0] < 0) {
                    N_FRAME[0] = 0;
                }

                T_CHAR1 = 0;
                for(int i=0;i<PLAYERCOUNT;i++){
                    if (PSC[i][7] != 0 || GAME_MODE == GAME_VSGAME) {
                        switch (GAME_MODE) {
                            case GAME_PRACTICE:
                                g.drawImage(d_image[19], DP_W / 2 - d_image[19].getWidth() / 2, DP_H / 2 - d_image[19].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                                break;
                            case GAME_COMGAME:
                                if(PLAYERLIST[i]==0){
                                    g.drawImage(d_image[18], DP_W / 2 - d_image[18].getWidth() / 2, DP_H / 2 - d_image[18].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                                    if(T_CHAR2==0){
                                        playBGM(3);
                                        T_CHAR2=1;
                                    }
                                }
                                else{
                                    if(N_FRAME[0] <= 0){
                                        drawMES(g,TX_1, 0, 2, A_C, 0, 0);
                                        drawMES(g,TX_1, 0, 2, A_C, 1, 0);
                                    }
                                    drawMES(g,  TX_PLAYER, 0, 2, A_C, 0, 0);
                                    drawMES(g,  TX_PLAYER, 0, 2, A_C, 1, 0);

                                    g.drawImage(d_image[19], DP_W / 2 - d_image[19].getWidth() / 2, DP_H / 2 - d_image[19].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                                    if(T_CHAR2==0){
                                        playBGM(4);
                                        T_CHAR2=1;
                                        // Beating a COM above the current level raises PlayerLevel
                                        // to that rank and saves it to the R store.
                                        if(PlayerLevel<COM_RANK){
                                            PlayerLevel=COM_RANK;
                                            saveRanking();
                                        }
                                    }
                                }
                                break;
                            case GAME_VSGAME:
                                // pnum maps seat values 1 to 4 to their labels, so a VS seat must
                                // hold 1 to 4 here.
                                drawMES(g,  TX_PLAYER+pnum[PLAYERLIST[i] - 1], 0, i*4, A_C, 0, 0);
                                drawMES(g,  TX_PLAYER+pnum[PLAYERLIST[i] - 1], 0, i*4, A_C, 1, 0);
                                g.drawImage(d_image[19], DP_W / 2 - d_image[19].getWidth() / 2, DP_H / 2 - d_image[19].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                                if(T_CHAR2==0){
                                    playBGM(4);
                                    T_CHAR2=1;
                                }
                                T_CHAR1 = T_CHAR1 + 1;
                                break;
                            default:
                                break;
                        }
                    }
                }
                // In ranking mode only the menu row is offered.
                if (!rankingMode) {
                    drawM_MES(g, TX_RETRY, 13, 0);
                    drawM_MES(g, LABEL_MENU, 13, 1);
                } else {
                    drawM_MES(g, LABEL_MENU, 13, 0);
                }

                this.setSoftLabel1("");
                this.setSoftLabel2("");
                break;
            }

            case S_MIDDLECHECK:
                if (msg != "") {
                    drawM_MES(g, msg, 5, 0);
                }
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_EMPTY);
                break;

            case S_DRAW:
                g.drawImage(d_image[18], DP_W / 2 - d_image[18].getWidth() / 2, DP_H / 2 - d_image[18].getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                if (!rankingMode) {
                    drawM_MES(g, TX_RETRY, 13, 0);
                    drawM_MES(g, LABEL_MENU, 13, 1);
                } else {
                    drawM_MES(g, LABEL_MENU, 13, 0);
                }

                this.setSoftLabel1("");
                this.setSoftLabel2(LABEL_MENU);
                break;

            case S_UPLOAD:
                drawWin(g, 16, 2, 3);
                drawMES(g, TX_RANKING_DATA, 0, 2, A_C, 0, 0);
                drawMES(g, TX_TRANSFERING, 0, 3, A_C, 0, 0);
                setSoftLabel1(LABEL_EMPTY);
                setSoftLabel2(LABEL_EMPTY);
                break;

            default:
                break;
        }

    }

    /**
     * Replaces rightCommand only when the label changes, since paint calls this on every frame.
     */
    private void setSoftLabel1(String value) {
        if (!softLabel1.equals(value)) {
            softLabel1 = value;
            removeCommand(rightCommand);
            rightCommand = new Command(softLabel1, Command.SCREEN, 2);
            addCommand(rightCommand);
        }
    }

    /**
     * Same as setSoftLabel1, for leftCommand and softLabel2.
     */
    private void setSoftLabel2(String value) {
        if (!softLabel2.equals(value)) {
            softLabel2 = value;
            removeCommand(leftCommand);
            leftCommand = new Command(softLabel2, Command.SCREEN, 1);
            addCommand(leftCommand);
        }
    }

    /**
     * Handles one key event for the current state; keyCode is a game action or
     * SOFT_KEY1/SOFT_KEY2. In menus, UP and DOWN move SEL_MENU within the rows, fire selects, LEFT
     * or SOFT_KEY1 goes back, and SOFT_KEY2 asks to quit or leave. lastScreen and lastMenu are
     * saved first, so the dialog can return.
     */
    public void processEvent(int type, int keyCode) {

        if (type == KEY_PRESSED_EVENT) {
            pushKey = true;
            lastKey = keyCode;
        }
        // A release only stops cursor auto-repeat.
        if (type == KEY_RELEASED_EVENT) {
            pushKey = false;
            lastKey = keyCode;
            return;
        }

        switch (screen) {

            case S_TITLE:
                switch (keyCode) {
                    case SOFT_KEY2:
                        app.terminate();
                        break;
                    default:
                        // Any other key starts loading. The forced repaint shows the loading
                        // screen before the next tick starts the load.
                        message = "DATA CHECKING...";
                        setState(S_LOADING);
                        repaint();
                        serviceRepaints();
                        break;
                }
                break;

            case S_ATTEST:
                app.terminate();
                break;

            case S_NETERR:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case DOWN:
                        if (SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    // Row 0 retries by returning to lastScreen. Row 1 only sets the return target
                    // to the game menu and resets the highlight.
                    case SHOOTB1:
                        switch (SEL_MENU) {
                            case 0:
                                setState(lastScreen);
                                break;
                            case 1:
                                lastScreen = S_SELGAME;
                                SEL_MENU = 0;
                                break;
                            default:
                                break;
                        }
                        break;

                    case SOFT_KEY2:
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_SELGAME:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case LEFT:
                    case SOFT_KEY1:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_INFO);
                        setSoftLabel1(LABEL_BACK);
                        setSoftLabel2(LABEL_HELP);
                        SEL_MENU = 0;
                        break;

                    case DOWN:
                        if (SEL_MENU < 3) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        setSoftLabel1(LABEL_BACK);
                        // Every row except the sound toggle requests the click sound.
                        if (SEL_MENU != 3) {
                            SndNowCLICK = true;
                        }
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        switch (SEL_MENU) {
                            case 0:
                                setState(S_SEL_P);
                                PRACT2 = false;
                                lastScreen = S_SELGAME;
                                GAME_MODE = GAME_PRACTICE;
                                break;

                            case 1:
                                setState(S_C_DIFF);
                                GAME_MODE = GAME_COMGAME;
                                SEL_MENU = 0;
                                break;

                            case 2:
                                setState(S_VS_NUM);
                                GAME_MODE = GAME_VSGAME;
                                SEL_MENU = 0;
                                break;

                            case 3:
                                setSoftLabel1(LABEL_INFO);
                                // Toggling sound also stores the setting in DATA[1] and in the SET
                                // store.
                                SoundON = !SoundON;
                                if (SoundON) {
                                    DATA[1] = 0;
                                    SndNowBGM = true;
                                    NowBGM = true;
                                } else {
                                    DATA[1] = 1;
                                    try {
                                        stopBGM();
                                        SndNowBGM = false;
                                        NowBGM = false;
                                        NowCLICK = false;
                                    } catch (Exception e) {
                                        sysout(e.getMessage());
                                        e.printStackTrace();
                                    }
                                }
                                saveSettings();
                                break;

                            default:
                                break;
                        }
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_C_DIFF:
            case S_R_DIFF:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case LEFT:
                    case SOFT_KEY1:
                        switch (GAME_MODE) {
                            case GAME_COMGAME:
                                setState(S_SELGAME);
                                setSoftLabel1(LABEL_INFO);
                                setSoftLabel2(LABEL_QUIT);
                                break;
                            case GAME_RANKING:
                                setState(S_R_MENU);
                                break;
                            default:
                                break;
                        }
                        SEL_MENU = lastMenu;
                        break;

                    case DOWN:
                        if (SEL_MENU < 3) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        SndNowCLICK = true;
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        // Rows 0 to 3 become COM ranks 1 to 4.
                        COM_RANK = (short) (SEL_MENU + 1);
                        setState(S_FIRST);
                        SEL_MENU = 0;
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_FIRST:
            case S_VS_FIRST:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case LEFT:
                    case SOFT_KEY1:
                        switch (GAME_MODE) {
                            case GAME_COMGAME:
                            case GAME_RANKING:
                                setState(S_C_DIFF);
                                break;
                            case GAME_VSGAME:
                                setState(S_VS_NUM);
                                break;
                            default:
                                break;
                        }
                        SEL_MENU = lastMenu;
                        break;

                    case DOWN:
                        if (SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        SndNowCLICK = true;
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        // Both first-throw menus lead to two-player games. Ranking mode becomes a
                        // COM game with rankingMode set.
                        PLAYERCOUNT = 2;
                        if (GAME_MODE == GAME_RANKING) {
                            rankingMode = true;
                            GAME_MODE = GAME_COMGAME;
                            T_FRAME = 0;
                        }
                        setState(S_R_INIT);
                        setSoftLabel1("");
                        setSoftLabel2(LABEL_QUIT);
                        SEL_MENU = 0;
                        R_INITF = true;
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_VS_NUM:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case LEFT:
                    case SOFT_KEY1:
                        setState(S_SELGAME);
                        setSoftLabel1(LABEL_INFO);
                        setSoftLabel2(LABEL_QUIT);
                        SEL_MENU = lastMenu;
                        break;

                    case DOWN:
                        if (SEL_MENU < 2) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        N_SET = 0;
                        SndNowCLICK = true;
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        // Rows 0 to 2 mean 2 to 4 players. With two players the next menu chooses
                        // how to decide the first throw. Three or four players start at once in
                        // seat order 1, 2, 3 (and 4); case 2 falls through to case 1.
                        PLAYERCOUNT = SEL_MENU + 2;
                        switch (SEL_MENU) {
                            case 0:
                                setState(S_FIRST);
                                break;

                            case 2:
                                PLAYERLIST[3] = 4;
                            case 1:
                                stopBGM();
                                PLAYERLIST[0] = 1;
                                PLAYERLIST[1] = 2;
                                PLAYERLIST[2] = 3;
                                setState(S_INITGAME);
                                setSoftLabel1("");
                                setSoftLabel2(LABEL_QUIT);
                                this.lastScreen = S_VS_NUM;
                                break;

                            default:
                                break;
                        }
                        SEL_MENU = 0;
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_R_MENU:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case LEFT:
                    case SOFT_KEY1:
                        setState(S_SELGAME);
                        setSoftLabel1(LABEL_INFO);
                        setSoftLabel2(LABEL_QUIT);
                        SEL_MENU = lastMenu;
                        break;

                    case DOWN:
                        if (SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        SndNowCLICK = true;
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (SEL_MENU == 0) {
                            setState(S_R_DIFF);
                        }
                        SEL_MENU = 0;
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_EXIT1:
                // Leaving the game clears any held fire, so returning does not throw at once. It
                // then falls through to the shared dialog handling.
                shootPressed = false;
            case S_EXIT2:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case DOWN:
                        if (SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        SndNowCLICK = true;
                        switch (SEL_MENU) {
                            case 0:
                                // Cancel returns to the interrupted state. OK abandons the game
                                // and goes to the menu.
                                setState(lastScreen);
                                SEL_MENU = lastMenu;
                                break;

                            case 1:
                                setState(S_SELGAME);
                                setSoftLabel1(LABEL_INFO);
                                setSoftLabel2(LABEL_QUIT);
                                SEL_MENU = lastMenu;
                                if(this.MachineNum==I95cl){
                                    NowBGM = false;
                                }
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            case S_EXIT3:
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case DOWN:
                        if (SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        switch (SEL_MENU) {
                            case 0:
                                setState(lastScreen);
                                SEL_MENU = lastMenu;
                                SndNowCLICK = true;
                                break;

                            case 1:
                                app.terminate();
                                break;

                            default:
                                break;
                        }
                        break;

                    default:
                        break;
                }
                break;

            case S_COIN:
                switch (keyCode) {
                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (rankingMode) {
                            setState(S_EXIT2);
                        } else {
                            setState(S_EXIT1);
                        }
                        SEL_MENU = 0;
                        break;

                    default:
                        SndNowCLICK = true;
                        SEL_MENU = 0;
                        msg = "";
                        setState(S_PLAY_C);
                        setSoftLabel1("");
                        setSoftLabel2(LABEL_QUIT);
                        break;
                }
                break;

            case S_PLAY_C:
                switch (keyCode) {
                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (rankingMode) {
                            setState(S_EXIT2);
                        } else {
                            setState(S_EXIT1);
                        }
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_SBD:
                // The aiming screen ignores keys until it has been painted twice. S_PLAY_M falls
                // through with no such wait.
                if (delframe <= 1) {
                    return;
                }
            case S_PLAY_M:
                switch (keyCode) {
                    case UP:
                    case KEY_NUM2:
                        if (cursor[N_PLAYER][1] > 0) {
                            cursor[N_PLAYER][1]--;
                        }
                        // A press moves the cursor one unit at once. Clearing toggleKey makes
                        // processSBD skip its first repeat.
                        toggleKey = false;
                        break;

                    case LEFT:
                    case KEY_NUM4:
                        if (cursor[N_PLAYER][0] > 0) {
                            cursor[N_PLAYER][0]--;
                        }
                        toggleKey = false;
                        break;

                    case RIGHT:
                    case KEY_NUM6:
                        if (cursor[N_PLAYER][0] < 99) {
                            cursor[N_PLAYER][0]++;
                        }
                        toggleKey = false;
                        break;

                    case DOWN:
                    case KEY_NUM8:
                        if (cursor[N_PLAYER][1] < 99) {
                            cursor[N_PLAYER][1]++;
                        }
                        toggleKey = false;
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (rankingMode) {
                            setState(S_EXIT2);
                        } else {
                            setState(S_EXIT1);
                        }
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_HELP1:
                switch (keyCode) {
                    case LEFT:
                    case SOFT_KEY1:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_INFO);
                        setSoftLabel1(LABEL_BACK);
                        setSoftLabel2(LABEL_HELP);
                        SEL_MENU = lastMenu;
                        break;

                    default:
                        break;
                }
                break;

            case S_INFO:
                switch (keyCode) {
                    case LEFT:
                    case SOFT_KEY1:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_SELGAME);
                        setSoftLabel1(LABEL_INFO);
                        setSoftLabel2(LABEL_QUIT);
                        SEL_MENU = lastMenu;
                        break;

                    case RIGHT:
                    case SOFT_KEY2:
                        // Help is shown by the application, not by this canvas.
                        app.displayHelp();
                        break;

                    default:
                        break;
                }
                break;

            case S_SEL_P:
                sysout("in case S_SEL_P: " + keyCode);
                switch (keyCode) {
                    case UP:
                        if (SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case LEFT:
                    case SOFT_KEY1:
                        setState(S_SELGAME);
                        setSoftLabel1(LABEL_INFO);
                        setSoftLabel2(LABEL_QUIT);
                        SEL_MENU = lastMenu;
                        break;

                    case DOWN:
                        if (SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        SndNowCLICK = true;
                        stopBGM();
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (SEL_MENU == 1) {
                            PRACT2 = true;
                        }
                        setState(S_INITGAME);
                        setSoftLabel1("");
                        setSoftLabel2(LABEL_QUIT);
                        SEL_MENU = 0;
                        break;

                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        setState(S_EXIT3);
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_THROWDARTS:
                switch (keyCode) {
                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (rankingMode) {
                            setState(S_EXIT2);
                        } else {
                            setState(S_EXIT1);
                        }
                        SEL_MENU = 0;
                        break;

                    case KEY_NUM4:
                        N_SET = 13;
                        break;

                    case KEY_NUM5:
                        PSC[N_PLAYER][3] = 2;
                        PSC[N_PLAYER][4] = 0;
                        PSC[N_PLAYER][5] = 0;
                        PSC[N_PLAYER][6] = 2;
                        Tempscore = 2;
                        break;

                    default:
                        break;
                }
                break;

            case S_REPLAY1:
            case S_REPLAY2:
                switch (keyCode) {
                    case SOFT_KEY2:
                        lastScreen = this.screen;
                        lastMenu = SEL_MENU;
                        if (rankingMode) {
                            setState(S_EXIT2);
                        } else {
                            setState(S_EXIT1);
                        }
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            case S_RETRY_CHK:
            case S_DRAW:
                switch (keyCode) {
                    case UP:
                        if (!rankingMode && SEL_MENU > 0) {
                            SEL_MENU--;
                        }
                        break;

                    case DOWN:
                        if (!rankingMode && SEL_MENU < 1) {
                            SEL_MENU++;
                        }
                        break;

                    case SHOOTB1:
                    case SHOOTB2:
                        SndNowCLICK = true;
                        stopBGM();
                        // In ranking mode only the menu row exists, so a selection always goes
                        // back to the menu.
                        if (rankingMode) {
                            SEL_MENU = 1;
                        }
                        switch (SEL_MENU) {
                            case 0:
                                setState(S_INITGAME);
                                setSoftLabel1("");
                                setSoftLabel2(LABEL_QUIT);
                                break;

                            case 1:
                                setState(S_SELGAME);
                                setSoftLabel1(LABEL_INFO);
                                setSoftLabel2(LABEL_QUIT);
                                if (this.MachineNum == I95cl) {
                                    NowBGM = false;
                                }
                                break;

                            default:
                                break;
                        }
                        SEL_MENU = 0;
                        break;

                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Draws one menu button. row is both the row and the menu index, and it is highlighted when it
     * equals SEL_MENU. Example: DP_H 208, top 4, row 2 puts it at y = 4*10 + 2*28 = 96.
     */
    private void drawM_MES(Graphics g, String str, int top, int row) {
        int y = (top * (this.DP_H / 20)) + (row * 28);
        if (SEL_MENU == row) {
            g.drawImage(d_image[23], (getWidth() - d_image[23].getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
            g.drawString(str, getWidth() / 2, y + (d_image[23].getHeight() / 2 - (font.getHeight() / 2)), Graphics.TOP | Graphics.HCENTER);
        } else {
            g.drawImage(d_image[24], (getWidth() - d_image[24].getWidth()) / 2, y, Graphics.TOP | Graphics.LEFT);
            g.setColor(0x70);
            g.drawString(str, getWidth() / 2, y + (d_image[24].getHeight() / 2 - (font.getHeight() / 2)), Graphics.TOP | Graphics.HCENTER);
        }

    }

    public void drawWin(Graphics g, int w, int h, int h2) {
    }

    /**
     * ウィンドウ背景を描く
     *
     * @param g
     * @param x   左端X
     * @param y   上端Y
     * @param w   右端X
     * @param h   下端Y
     */
    public void drawWindow(Graphics g, int x, int y, int w, int h) {
        // Turns the right and bottom edges into a width and a height. Example: x 2 and right edge
        // 174 give width 172. On I95cl the window is drawn 5 rows taller, starting one row higher.
        w-=x;
        h-=y;
        if (MachineNum == I95cl) {
            h += 5;
            y--;
        }

        // Filled one row at a time in colour 60.
        for (int i = 0; i < h; i++) {
            g.setColor(60);
            g.fillRect(x, y + i, w, 1);
        }
    }

    /**
     * Draws str at the given row through drawMES, raised by 8 pixels, and passes the alignment on.
     */
    public void drawWinMes(Graphics g, String str, int row, int align, int extraLines, int ofx, int ofy) {
        extraLines += 6;

        switch (align) {
            default:
                for (int i = 0; i < (FONTSIZEH + extraLines - 2); i++) {
                    g.setColor(60);
                }
                drawMES(g, str, 0, row, align, ofx, -8);
                return;
        }
    }

    /**
     * Overload that draws in white.
     */
    private void drawMES(Graphics g, String str, int w, int h, int align,
            int ofx, int ofy) {
        drawMES(g, str, w, h, align, ofx, ofy, 0xFFFFFF);
    }

    /**
     * Draws text on a row grid. w is an x offset and h a row number, align picks the alignment
     * (A_L, A_C or A_R), and ofx and ofy are pixel offsets.
     */
    private void drawMES(Graphics g, String str, int w, int h, int align,
            int ofx, int ofy, int color) {

        if (w == 240) w = 0;
        if (w == 250) w = 0;

        // The row pitch is DP_H / 20, plus FONTSIZEH - 4, plus (DP_H - 178) / 12 and a per-machine
        // margin. Example: DP_H 208 on I95cl with FONTSIZEH 0 gives 10 - 4 + 2 = 8, so row 2 sits
        // at y 16.
        int rowPitch = 0;
        int extraPitch = (this.DP_H - 178) / 12 + MachineMargin[1][MachineNum];
        rowPitch += this.DP_H / 20;
        rowPitch += this.FONTSIZEH - 4;
        rowPitch += extraPitch;

        // 揃え位置
        switch (align) {
            case A_L:
                w = 3 + w;
                break;

            case A_C:
                w = (this.DP_W / 2) - font.stringWidth(str) / 2 + w;
                break;

            case A_R:
                w = this.DP_W - font.stringWidth(str) - 3 + w;
                break;

            default:
                break;
        }

        w += ofx;
        h = this.FONTSIZEH + rowPitch * h + MachineMargin[0][MachineNum];

        h += ofy;

        g.setColor(color);

        g.drawString(str, w, h, Graphics.TOP | Graphics.LEFT);

    }

    //number draw
    public void drawNum(Graphics g, int x, int y, int y1, int y2, int num) {
        // Draws one digit image with its left edge 20 pixels left of x. A y below 70 uses the
        // score_g set at y2 - 30; otherwise score_g2 is drawn at y - 30. num must be 0 to 9.
        if(y<70) g.drawImage(score_g[num], x-20,  y2-30, Graphics.TOP | Graphics.LEFT);
        else g.drawImage(score_g2[num], x-20,  y-30, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Reads the 16 offsets of MAINFILE's data blocks, then loads the assets and saved data and
     * resets the daily ranking count. It must run before ScoreOperation, processSBDCom or
     * ReadPlayerData use OtherIndex.
     */
    public void MakeIndex() {
        DataInputStream dis = null;

        // The offset table starts after the two header bytes that processTitle checks. Each entry
        // is a 4-byte big-endian int read through a fresh stream.
        int index = 2;

        for (int mi = 0; mi < NUM_OTHERS; mi++) {
            try {
                InputStream is = this.getClass().getResourceAsStream(MAINFILE);

                dis =  new DataInputStream( is );
                dis.skipBytes(index);
                OtherIndex[mi] = readInt(dis);
                sysout("mi OtherIndex[x] " + OtherIndex[mi]);
                index += 4;
                dis.close();
            } catch(Exception e) {
                sysout(e.getMessage());
                e.printStackTrace();
            }
        }

        this.ReadData();
        ReadPlayerData();

        int today = getToday();
        if (LastDay != today) {
            RankingNum = 3;
            LastDay = today;
        }

        // Sets the bar's first pose for the menu that follows.
        RotationBar();
    }

    /**
     * Loads the sound setting, the player level, the resource's default ranking count
     * (OtherIndex[3]) and last day (OtherIndex[4]), then the SYSTEM stats.
     */
    public void ReadPlayerData() {

        sysout("ReadPlayerData()");
        this.readSettings();
        this.readRanking();

        // The one-byte buffer created in the first block is reused for the ranking count below.
        byte[] readByte = null;
        try {
            InputStream is = this.getClass().getResourceAsStream(MAINFILE);

            is.skip(OtherIndex[0]);

            readByte = new byte[1];
            is.read(readByte);
            is.close();
        } catch (IOException e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }

        try {
            InputStream is = this.getClass().getResourceAsStream(MAINFILE);
            DataInputStream dis = new DataInputStream(is);
            dis.skip(OtherIndex[3]);
            dis.read(readByte);
            RankingNum = readByte[0];
            dis.close();

            InputStream is2 = this.getClass().getResourceAsStream(MAINFILE);
            DataInputStream dis2 = new DataInputStream(is2);
            dis2.skip(OtherIndex[4]);
            LastDay = dis2.readInt();
            dis2.close();
        } catch (IOException e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }

        DataInputStream DS = null;

        //システムデータ読み込み
        try {
            System.out.println("Read:System");
            DS = readFromStore("SYSTEM");
            // The layout matches SaveData: a long (totalDarts), eight ints into DATA[0] to
            // DATA[7], then DATA[8]. With no record, readFromStore returns null, the first read
            // throws, and DATA keeps its defaults.
            for (int n = 0; n < 9; n++) {
                if (n == 0){
                    totalDarts = DS.readLong();
                }else{
                    DATA[n - 1] = DS.readInt();
                }
            }
            DATA[8] = DS.readInt();

            DS.close();

        } catch (Exception e) {
            sysout("ReadSystem:error:"+e.getMessage());
            e.printStackTrace();
        }

        // A DATA[1] of 0 means sound on.
        if (this.DATA[1] == 0) {
            NowBGM = true;
        } else {
            NowBGM = false;
            SndNowBGM = false;
        }
    }

    /**
     * Reads the sound flag. No record means sound on.
     */
    private void readSettings() {
        DataInputStream dis =null;
        try {
            dis = readFromStore("SET");
            if (dis == null) {
                this.SoundON = true;
            }else{
                this.SoundON = dis.readBoolean();
                dis.close();
            }
        } catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Reads PlayerLevel as a short. With no record, PlayerLevel keeps its current value.
     */
    private void readRanking() {
        DataInputStream dis = null;
        try {
            dis = readFromStore("R");

            if(dis != null){
                this.PlayerLevel = dis.readShort();
                dis.close();
            }
        } catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Opens or creates a record store and returns record 1 as a stream, or null when the store is
     * empty. saveToRecord keeps one record per store, which is record 1 in a store it created.
     */
    private DataInputStream readFromStore(String store) throws RecordStoreException
    {
        System.out.println("RECORDSTORE LOAD:"+store);
        RecordStore recordStore =
            RecordStore.openRecordStore(store, true);
        if(recordStore.getNumRecords()==0)
        {
            System.out.println("record not found");
            recordStore.closeRecordStore();
            return null;
        }
        byte[] data = recordStore.getRecord(1);
        recordStore.closeRecordStore();
        DataInputStream dis = new DataInputStream(new ByteArrayInputStream(data ));
        System.out.println("RECORDSTORE LOAD END");
        return dis;
    }

    /**
     * Saves the lifetime stats and moves to nextScreen. pcwin starts false for each game; in a COM
     * game it follows whichever seat has a win: the COM is seat value 0.
     */
    public void SaveData() {
        pcwin = false;
        for(int i = 0;i < PLAYERCOUNT;i++){
            if( PSC[i][7] != 0 ){
                if(GAME_MODE == GAME_COMGAME ) {
                    if(PLAYERLIST[i]==0){
                        pcwin=false;
                    }else{
                        pcwin=true;
                    }
                }
            }
        }
        AddPlayerData();
        for(int i = 0;i < 9;i++){
            System.out.println("data["+i+"]:"+DATA[i]);
        }
        System.out.println("total darts"+totalDarts);

        // Writes the same layout that ReadPlayerData reads. The finally block stores the bytes and
        // switches to nextScreen even when a write fails, and the state is set once more
        // afterwards.
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            DataOutputStream writer = new DataOutputStream(baos);
            try {
                for (int n = 0; n < 9; n++) {
                    if(n==0) writer.writeLong(totalDarts);
                    else	writer.writeInt( DATA[n-1] );
                }
                writer.writeInt(DATA[8]);
            } catch (Exception e) {
            } finally {
                writer.close();
                baos.close();
                saveToRecord("SYSTEM", baos.toByteArray());
                setState(nextScreen);
            }
        }catch (IOException e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
        setState(nextScreen);
    }

    /**
     * 設定保存
     */
    private void saveSettings() {
        // Stores SoundON as one boolean in the SET store.
        DataOutputStream writer = null;
        ByteArrayOutputStream baos = null;
        try{
            try {
                baos = new ByteArrayOutputStream();
                writer = new DataOutputStream(baos);
                writer.writeBoolean(this.SoundON);
            }catch (Exception e) {
                return;
            }finally{
                writer.close();
                baos.close();
                saveToRecord("SET", baos.toByteArray());
            }
        }catch (Exception e) {
        }
    }

    /**
     * ランキング保存
     */
    private void saveRanking() {
        // Stores PlayerLevel as one short in the R store.
        DataOutputStream writer = null;
        ByteArrayOutputStream baos = null;
        try{
            try {
                baos = new ByteArrayOutputStream();
                writer = new DataOutputStream(baos);
                writer.writeShort(this.PlayerLevel);
            }catch (Exception e) {
                return;
            }finally{
                writer.close();
                baos.close();
                saveToRecord("R", baos.toByteArray());
            }
        }catch (Exception e) {
        }
    }

    /**
     * Keeps a store at a single record: adds it when the store is empty and overwrites record 1
     * when there is exactly one. With more records nothing is written. Errors are printed, not
     * thrown.
     */
    private void saveToRecord(String store,byte[] data) {
        System.out.println("saveToRecord:"+store);
        try {
            RecordStore rs = RecordStore.openRecordStore(store, true);
            int numRecords = rs.getNumRecords();
            if (numRecords == 0) {
                rs.addRecord(data, 0, data.length);
            } else if(numRecords == 1) {
                rs.setRecord(1, data, 0, data.length);
            }
            System.out.println("added record ID: " + data.length );
            rs.closeRecordStore();
            System.out.println("Close Save RecordStore");

        } catch (RecordStoreException e) {
            System.out.println("error saving to store: " + e.getMessage() );
            e.printStackTrace();
        }
    }

    /**
     * Loads the textures, the four figures, the dart motion, the menu and digit images and the
     * sounds. It raises loadCount from 0 to 5 and repaints between steps, so progress shows during
     * this blocking load.
     */
    public void ReadData() {

        loadCount = 0;

        try{
            mat_dartTx = getTexture("t1.bmp");
        }catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }

        try{
            d_figure[0] = getFigure("mato.mbac");
        }catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
        // A figure that failed to load leaves null here, and this call then throws out of ReadData
        // to processLoading.
        d_figure[0].setTexture(mat_dartTx);

        loadCount =1;
        repaint();
        serviceRepaints();

        try{
            d_figure[2] = new Figure("darts80.mbac");
        }catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
        d_figure[2].setTexture(mat_dartTx);
        System.gc();

        try{
            bar_coinTx = getTexture("t2.bmp");
        }catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }

        loadCount =2;

        try{
            d_figure[1] = getFigure("bar.mbac");
        }catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
        d_figure[1].setTexture(bar_coinTx);

        try{
            d_figure[3] = getFigure("coin.mbac");
        }catch (Exception e) {
            sysout(e.getMessage());
            e.printStackTrace();
        }
        d_figure[3].setTexture(bar_coinTx);
        System.gc();

        for (int mi = 0; mi < NUM_MOTIONS; mi++) {
            try{
                d_motion[mi] = getMotion("darts80.mtra");
            }catch (Exception e) {
                sysout(e.getMessage());
                e.printStackTrace();
            }
        }

        loadCount =3;
        repaint();
        serviceRepaints();

        // Images g0 to g26 fill d_image by index. getImage substitutes a small error image rather
        // than failing.
        for (int i = 0; i < NUM_IMAGES; i++) {
            try{
                d_image[i] = getImage(i);
            }catch (Exception e) {
                sysout(e.getMessage());
                e.printStackTrace();
            }
        }

        loadCount =4;
        repaint();
        serviceRepaints();

        // Digit sets g30 to g39 and g40 to g49.
        for (int i = 0; i < 10; i++) {
            try{
                score_g[i] = getImage(30 + i);
                score_g2[i] = getImage(40 + i);
            }catch (Exception e) {
                sysout(e.getMessage());
                e.printStackTrace();
            }
        }

        loadCount =5;
        repaint();
        serviceRepaints();

        ReadSound();

    }

    /**
     * Creates the players from resources; only the main BGM is realised and prefetched here. An
     * exception stops the sequence and leaves the remaining players null.
     */
    public void ReadSound() {
        System.out.println("ReadSound Start:");
        try {
            System.out.println("bgm:");
            // resource: locators name files packaged inside the application.
            bgm = Manager.createPlayer("resource:///bgm.mid");
            bgm.realize();
            bgm.prefetch();
            System.out.println("fly:");
            flySound = Manager.createPlayer("resource:///fly.mid");
            System.out.println("hit");
            hitSound = Manager.createPlayer("resource:///hit.wav");
            System.out.println("net:");
            net = Manager.createPlayer("resource:///net.mid");
            bgm2 = new Player[4];
            for(int i=0; i<4; i++) {
                System.out.println("s0"+i);
                bgm2[i] = Manager.createPlayer("resource:///s0"+i+".mid");
            }
        } catch (Exception e) {
            System.out.println("InitSoundError:"+e);
        }
    }

    /**
     * Starts newSound. If it is the same player as oldSound, it is stopped and started again.
     * Otherwise oldSound is stopped and deallocated, the thread pauses for 30 ms and newSound
     * starts. A null newSound does nothing.
     */
    private void playSound(Player newSound, Player oldSound){
        if(newSound == null )return;

        if(newSound == oldSound){
            try {
                newSound.stop();
                newSound.start();
            } catch(MediaException e){
                System.out.println("StartSound Exception old:"+e);
            }
        }else{
            if(oldSound != null) {
                try{
                    oldSound.stop();
                    oldSound.deallocate();
                }catch(MediaException e){
                    System.out.println("Sound Stop Exception:"+e);
                }
            }
            try {
                Thread.sleep(30);
                Thread.yield();
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
            try{
                newSound.start();
            }catch(MediaException e){
                System.out.println("StartSound Exception :"+e);
            }
        }
    }

    /**
     * Thin wrappers that load a named resource. Failures propagate to ReadData's catch blocks.
     */
    public Figure getFigure(String name) throws Exception {
        return new Figure(name);
    }

    public ActionTable getMotion(String name) throws Exception {
        return new ActionTable(name);
    }

    public Texture getTexture(String name) throws Exception {
        return new Texture(name, true);
    }

    /**
     * Loads g<index>.png. On failure it returns a 20 × 20 image with "ERROR" drawn on it, so
     * drawing code always gets an image.
     */
    public Image getImage(int index) throws Exception {
        Image img = null;
        try {
            img = Image.createImage("g"+index+".png");
        } catch (Exception e) {
            sysout(e.getMessage());
            img = Image.createImage(20, 20);
            img.getGraphics().drawString("ERROR", 0, 0, Graphics.TOP|Graphics.LEFT);
        }
        return img;
    }

    /**
     * Encodes the date as year × 10000 + month × 100 + day. Calendar months start at 0, hence the
     * + 1.
     */
    private int getToday() {
        Calendar cal = Calendar.getInstance();
        return ((cal.get(Calendar.YEAR) * 10000) +
            ((cal.get(Calendar.MONTH) + 1) * 100) + cal.get(Calendar.DATE));
    }

    /**
     * Returns 0 to max - 1 from a positive nextInt value. Values of 0 or below are drawn again, so
     * the remainder is never negative. Example: random(2) gives 0 or 1. max must be above 0.
     */
    private int random(int max) {

        if (this.rand == null) {
            this.rand = new Random(Calendar.getInstance().getTime().getTime());
        }
        int ret = this.rand.nextInt();
        while (ret <= 0){
            ret = this.rand.nextInt();
        }

        return ret % max;
    }

    /**
     * Poses the menu bar on UNIT[U_Target]. Each call resets a fixed base pose, adds the swing
     * offsets and moves them one step. X swings between 50 and 266 by one pixel per call, and the
     * Y angle between 1544 and 1760 by six units per call. Example: the first call sits at 266,
     * which flips rot, so X moves left from then on.
     */
    private void RotationBar() {
        UNIT[U_Target][U_X] = 0;
        UNIT[U_Target][U_Z] = 0;
        UNIT[U_Target][U_Look0] = 0;
        UNIT[U_Target][U_Look1] = -480;
        UNIT[U_Target][U_ScreenY] = 38;
        UNIT[U_Target][U_Scale] = 1700;
        UNIT[U_Target][U_Y] = 1544;
        UNIT[U_Target][U_ScreenX] = 266;

        // Y軸回転と横移動を往復させる
        UNIT[U_Target][U_Y] += roty;

        UNIT[U_Target][U_ScreenX]+=rotsx;
        if(UNIT[U_Target][U_ScreenX] >= 266 || UNIT[U_Target][U_ScreenX] <= 50) rot = !rot;
        if(UNIT[U_Target][U_Y] <= 1544 || UNIT[U_Target][U_Y] >= 1760) rot2 = !rot2;
        if(rot==false) rotsx--;
        else rotsx++;
        if(rot2==false) roty += 6;
        else roty -= 6;
    }

    /**
     * Scores one dart at board point (x, y). It looks the field up in MAINFILE, applies the net
     * chance and the 501 rules to PSC, adds a step to pretemp, and leaves the state at
     * S_THROWDARTS whenever it returns normally.
     */
    public void ScoreOperation(int x, int y) {
        byte[] cellByte = null;

        if( x < 0 ) x = 0;
        if( x > 99 ) x = 99;
        if( y < 0 ) y = 0;
        if( y > 99 ) y = 99;
        // Points are clamped to the 100 × 100 grid, which stores one byte per cell in row order.
        // Example: (37, 62) is cell 6237.
        int cell = y * 100 + x;
        try {
            InputStream is = this.getClass().getResourceAsStream(MAINFILE);

            is.skip(OtherIndex[1] + cell );
            cellByte = new byte[1];
            is.read(cellByte);
            is.close();
        } catch (IOException e) {
            sysout(e.getMessage());
            e.printStackTrace();
            cellByte = null;
        }
        // If the read failed, cellByte is null and this line throws out of ScoreOperation.
        char ch = (char)cellByte[0];

        // 下位5bit:数字 5-6bit:倍率 7bit:ネット
        int number = ch & 0x1f;
        int multiplier = ch >> 5 & 3;
        int netBit = ch >> 7 & 1;

        if( multiplier == 2){
            doubleFlag = true;
        } else {
            doubleFlag = false;
        }

        // With five number bits and a two-bit multiplier, a score is at most 31 × 3 = 93.
        int score = number * multiplier;

        // A cell flagged as net bounces the dart one time in twenty: 5 of the 100 values of
        // random(100) score 0 and mark the dart.
        if( netBit == 1 && random(100) < 5)
        {
            score = 0;
            scoreNet[N_THROW] = true;
        }

        // N_TURNSCORE is the running total of this turn's three slots. The slots are reset only
        // through PSC initialisation and later throws, so it is the sum of what is stored there
        // now.
        PSC[N_PLAYER][N_THROW] = score;
        N_TURNSCORE=PSC[N_PLAYER][0] + PSC[N_PLAYER][1] + PSC[N_PLAYER][2];

        // A dart is allowed when it does not go below 0 or leave exactly 1, and reaching 0 also
        // needs a double. Example: with 40 left, double 20 finishes and single 20 leaves 20; with
        // 21 left, single 20 busts. A bust leaves PSC[N_PLAYER][3] unchanged, and
        // processScoreCheck restores the turn's starting score.
        if(PSC[N_PLAYER][3] >= PSC[N_PLAYER][N_THROW] && (PSC[N_PLAYER][3]-PSC[N_PLAYER][N_THROW]) != 1)
        {
            if( PSC[N_PLAYER][3] == PSC[N_PLAYER][N_THROW] && !doubleFlag )
            {
                overFlag = true;
            } else	{
                overFlag = false;
                PSC[N_PLAYER][3] -= PSC[N_PLAYER][N_THROW];

                PSC[N_PLAYER][4] = ( PSC[N_PLAYER][3] )/100;
                PSC[N_PLAYER][5] = ( ( PSC[N_PLAYER][3] )%100)/10;
                PSC[N_PLAYER][6] = PSC[N_PLAYER][3] % 10;
            }
        }	else	{
            overFlag = true;
        }

        // parityRow + band selects one of the 16 rows of stepTable. parityRow is 0, 4, 8 or 12 from
        // the parity of the turn's starting score and the current remaining score. band is 0..3
        // from the starting-score band.
        int parityRow=0;
        int band=0;

        short[][] stepTable = { {50,25,20,10}, {50,25,20,10}, {255,220,255,  0}, {255,255,255,  0},
                                {50,25,20,10}, {50,25,19,9},   {255,220,255,  0}, {255,255,  0,  0},
                                {50,25,20,10}, {50,25,20,239}, {255,255,255,255}, {255,255,255,255},
                                {50,25,20,10}, {50,25,239,  0}, {255,255,255,  0}, {255,255,255,  0} };

        // Tempscore is the remaining score at the start of the turn (set in processInitDarts3).
        // Example: start 57 (odd) and now 40 (even) gives parityRow = 4.
        if( ( Tempscore & 1) == 0) {
            if( ( PSC[N_PLAYER][3] & 1) == 0)       parityRow = 0;
            else			       parityRow = 8;
        } else {
            if( ( PSC[N_PLAYER][3] & 1) == 0)       parityRow = 4;
            else			       parityRow = 12;
        }

        // The bands are 101+ (0), 61-100 (1), 41-60 (2) and 0-40 (3). Example: start 57 with
        // parityRow 4 selects row 6.
        if( Tempscore >= 101 ) 	band = 0;
        if( Tempscore >= 61 && Tempscore <= 100 ) band = 1;
        if( Tempscore >= 41 && Tempscore <= 60 ) band = 2;
        if( Tempscore >= 0 && Tempscore <= 40 ) band = 3;

        // Four rows bypass the step when the remaining score is at or under the listed value minus
        // 180 (40, 40, 59 and 59): rows 2 and 6 add 1, row 9 subtracts 1 and row 13 adds nothing.
        // Otherwise the normal step applies. Example: start 50 and a hit of 10 leave 40, row 2, so
        // pretemp gains 1.
        if( ( parityRow+band ) == 2 ||
            ( parityRow+band ) == 6 ||
            ( parityRow+band ) == 9 ||
            ( parityRow+band ) == 13 ){

            switch( parityRow+band ){
                case 2:  if( PSC[N_PLAYER][3] <= stepTable[2][1]-180 ){ pretemp++; setState(S_THROWDARTS); return; } break;
                case 6:  if( PSC[N_PLAYER][3] <= stepTable[6][1]-180 ){ pretemp++; setState(S_THROWDARTS); return; } break;
                case 9:  if( PSC[N_PLAYER][3] <= stepTable[9][3]-180 ){ pretemp--; setState(S_THROWDARTS); return; } break;
                case 13: if( PSC[N_PLAYER][3] <= stepTable[13][2]-180 ){ setState(S_THROWDARTS); return; } break;
                default: break;
            }
        }

        // step is the highest band the dart's score reaches in its row: columns 0 to 3 give +2,
        // +1, 0 and -1, and a score below column 3 gives -2. Thresholds of 239 and 255 lie above
        // any score, and a threshold of 0 is met by every score. Example: in row 0, a score of 18
        // gives -1 and 60 gives +2.
        int step = 0;

        if( PSC[N_PLAYER][N_THROW] >= 0      ){ step = -2; }
        if( PSC[N_PLAYER][N_THROW] >= stepTable[parityRow+band][3] ){ step = -1; }
        if( PSC[N_PLAYER][N_THROW] >= stepTable[parityRow+band][2] ){ step = 0; }
        if( PSC[N_PLAYER][N_THROW] >= stepTable[parityRow+band][1] ){ step = 1; }
        if( PSC[N_PLAYER][N_THROW] >= stepTable[parityRow+band][0] ){ step = 2; }

        pretemp += step;

        setState( S_THROWDARTS );
    }

    /**
     * Moves the aim point around the cursor on two independent phases, swayA and swayB, both in
     * degrees 0..359. pre sets the speed and size of the sway, and level shrinks it. The result is
     * written to LocXtemp and LocYtemp.
     */
    public void SetCursorRotation() {
        int divisor = 30;
        // Example: pre 50 gives speedA = 220 / 30 = 7 and speedB = 368 / 30 = 12 degrees per tick,
        // so a higher pre sways faster.
        int speedA = ((pre[N_PLAYER] + 100) / 8 + 4) * 10 / divisor;
        int speedB = (pre[N_PLAYER] * pre[N_PLAYER] / 400 + 40) * 8 / divisor;
        swayA = (swayA + speedA) % 360;
        swayB = (swayB + speedB) % 360;
        int angle = swayA * 4096 / 360;
        // The radius is cos(swayB) × (pre + 100) × (10 - level) / 40 / 4096, in board units.
        // Example: pre 50 with level 1 gives up to 33 units, and with level 4 up to 22.
        int radius = cos(swayB * 4096 / 360) * (pre[N_PLAYER] + 100) * (10 - level[N_PLAYER]) / 5 / 8 / 4096;
        LocXtemp = cos(angle) * radius / 4096 + cursor[N_PLAYER][0];
        LocYtemp = sin(angle) * radius / 4096 + cursor[N_PLAYER][1];
    }

    /**
     * Reads four bytes as an unsigned big-endian int. Example: the bytes 0, 0, 1, 2 give 258.
     */
    public int readInt(DataInputStream dis) throws Exception {
        int value = 0;
        for (int n = 0; n < 4; n++) {
            value = value * 256 + readByte(dis);
        }
        return value;
    }

    /**
     * Turns a signed byte into 0 to 255. Example: -1 becomes 255.
     */
    public int readByte(DataInputStream dis) throws Exception {
        byte b = dis.readByte();
        if (b >= 0) {
            return b;
        }
        return 256 + b;
    }

    // ATBの始点から終点までをフレーム数で補間してユニットに設定する
    private void U_Set2(int base, short unit, int frame) {
        // The rows depend on N_CAMERA, so callers set the camera first. Each column becomes from +
        // (to - from) / 13 × frame, with the division done first, so frame 13 can stop short of
        // the end. Example: 0 to 2048 moves 157 per frame and reaches 2041 at frame 13.
        int to = base + 3 + N_CAMERA;
        int from = base + N_CAMERA;
        int frames = 13;
        for (int k = 0; k < 8; k++) {
            if (ATB[from][U_X] < ATB[to][U_X]) {
                UNIT[unit][k] = ATB[from][k] + (ATB[to][k] - ATB[from][k]) / frames * frame;
            } else {
                UNIT[unit][k] = ATB[from][k] - (ATB[from][k] - ATB[to][k]) / frames * frame;
            }
        }
    }

    /**
     * Draws a figure with the pose in UNIT[unit]. Scale and screen centre are enlarged by 120/100,
     * the rotations are combined as Z × Y × X with the translation cleared, and the camera looks
     * along the unit's look vector. A scale of 1 or less hides the model, which is how unthrown
     * darts stay invisible.
     */
    private void DrawModel2(Graphics g, int figure, short unit) {
        if (UNIT[unit][U_Scale] <= 1) {
            return;
        }
        layout.setScale(UNIT[unit][U_Scale], UNIT[unit][U_Scale]);
        layout.setScale(UNIT[unit][U_Scale] * 120 / 100, UNIT[unit][U_Scale] * 120 / 100);
        layout.setCenter(UNIT[unit][U_ScreenX] * 120 / 100, UNIT[unit][U_ScreenY] * 120 / 100);
        xtrans.rotationX(UNIT[unit][U_X]);
        ytrans.rotationY(UNIT[unit][U_Y]);
        ztrans.rotationZ(UNIT[unit][U_Z]);
        // ytrans becomes Y × X, and ztrans then becomes Z × (Y × X).
        ytrans.multiply(xtrans);
        ztrans.multiply(ytrans);
        // Clearing the translation column leaves a pure rotation, so the position comes only from
        // the layout centre.
        ztrans.m03 = 0;
        ztrans.m13 = 0;
        ztrans.m23 = 0;
        position = new Vector3D(0, 0, 0);
        look = new Vector3D(UNIT[unit][U_Look0], UNIT[unit][U_Look1], -4096);
        up = new Vector3D(0, 4096, 0);
        AffineTrans viewTrans = new AffineTrans();
        // Camera at the origin, looking along (look0, look1, -4096) with +Y up.
        viewTrans.setViewTrans(position, look, up);
        this.trans.multiply(viewTrans, ztrans);
        layout.setAffineTrans(this.trans);
        // The cast assumes the Graphics passed to paint implements Graphics3D. Frame 0 of the dart
        // motion is applied as the posture of every figure, and any Throwable from posing or
        // drawing is printed while the frame continues.
        try {
            d_figure[figure].setPosture(d_motion[0], 0, 0);
            ((Graphics3D) g).drawFigure(d_figure[figure], 0, 0, layout, effect);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays a result jingle from bgm2. Indices outside 0..3, including the 4 used on win screens,
     * fall back to 0. If ReadSound failed before it made bgm2, there is nothing to play.
     */
    public void playBGM(int index) {
        System.out.println("------------------SOUND PLAY: PLAYBGM[" + index + "]----------------");
        if (!SoundON || bgm2 == null) {
            return;
        }
        if (index < 0) {
            index = 0;
        }
        if (index > 3) {
            index = 0;
        }
        playSound(bgm2[index], oldSound);
        oldSound = bgm2[index];
    }

    /**
     * Stops and frees the looping BGM. checkSound's next BGM request starts it again.
     */
    private void stopBGM() {
        System.out.println("------------------STOP BGM----------------");
        try {
            if (bgm != null) {
                bgm.stop();
                bgm.deallocate();
            }
        } catch (Exception e) {
            System.out.println("StopBGM Exception:" + e);
        }
    }

    /**
     * Resets counters and flags for a bull's-eye toss: seat 0 is the human with its level, the
     * darts are hidden, the camera is 0 and there is no banner.
     */
    public void MiddleInit() {
        MiddleThrow = true;
        NowNET = false;
        NowHIT = false;
        NowSHOT = false;
        OneThrow = true;
        middleMode = true;
        ThrowDarts = true;
        finishOn = false;
        nextPlayer = true;
        N_PLAYER = 0;
        N_SET = 0;
        N_THROW = 0;
        PLAYERLIST[0] = 1;
        level[0] = PlayerLevel;
        pretemp = 0;
        for (int i = 0; i < 4; i++) {
            cursor[i][1] = cursor[i][0] = 50;
        }
        for (int i = 0; i < 3; i++) {
            UNIT[U_Darts[i]][U_Scale] = 1;
        }
        for (int i = 0; i < 6; i++) {
            N_FRAME[i] = 0;
        }
        N_CAMERA = 0;
        msg = "";
    }

    /**
     * Fills the screen-centre columns of ATB from the display size. End poses (rows 3 to 5 and 9
     * to 11) sit at the centre, and start poses are offset from it. Example: DP_W 176 puts row 2's
     * X at 348.
     */
    public void SetATB() {
        int centerX = DP_W / 2;
        ATB[3][U_ScreenX] = ATB[4][U_ScreenX] = ATB[5][U_ScreenX] = ATB[9][U_ScreenX] = ATB[10][U_ScreenX] = ATB[11][U_ScreenX] = centerX;
        int centerY = DP_H / 2;
        ATB[3][U_ScreenY] = ATB[4][U_ScreenY] = ATB[5][U_ScreenY] = ATB[9][U_ScreenY] = ATB[10][U_ScreenY] = ATB[11][U_ScreenY] = centerY;
        ATB[0][U_ScreenX] = DP_W / 2;
        ATB[1][U_ScreenX] = DP_W / 2 + 13;
        ATB[2][U_ScreenX] = DP_W / 2 + 260;
        ATB[6][U_ScreenX] = DP_W / 2;
        ATB[7][U_ScreenX] = DP_W / 2 - 13;
        ATB[8][U_ScreenX] = DP_W / 2 + 26;
        ATB[0][U_ScreenY] = DP_H / 2 - 312;
        ATB[1][U_ScreenY] = DP_H / 2 - 39;
        ATB[2][U_ScreenY] = DP_H / 2 - 13;
        ATB[6][U_ScreenY] = DP_H / 2 + 52;
        ATB[7][U_ScreenY] = DP_H / 2 - 13;
        ATB[8][U_ScreenY] = DP_H / 2 - 13;
    }

    // ダーツの描画順を決める
    public void ThrowDartsInit() {
        SleepingNow = SleepingPoly;
        ThrowDarts = false;
        for (int i = 0; i < 6; i++) {
            N_FRAME[i] = 0;
        }
        // Darts not yet thrown keep the key 200. Camera 0 sorts by LocY, largest first; the other
        // cameras sort by LocX, smallest first. Two bubble passes are enough for three entries.
        // Example: camera 0, N_THROW 1 and LocY values 60 and 40 give the keys 200, 60, 40 and the
        // order 2, 0, 1.
        for (int i = 0; i < 3; i++) {
            pri[1][i] = 200;
            pri[0][i] = i;
        }
        if (N_CAMERA == 0) {
            for (int i = 0; i < N_THROW + 1; i++) {
                pri[1][i] = LocY[i];
            }
            for (int i = 0; i < 2; i++) {
                for (int j = 0; j < 2; j++) {
                    if (pri[1][j] < pri[1][j + 1]) {
                        int tmpKey = pri[1][j];
                        pri[1][j] = pri[1][j + 1];
                        pri[1][j + 1] = tmpKey;
                        int tmpIndex = pri[0][j];
                        pri[0][j] = pri[0][j + 1];
                        pri[0][j + 1] = tmpIndex;
                    }
                }
            }
            return;
        }
        for (int i = 0; i < N_THROW + 1; i++) {
            pri[1][i] = LocX[i];
        }
        for (int i = 0; i < 2; i++) {
            for (int j = 0; j < 2; j++) {
                if (pri[1][j] > pri[1][j + 1]) {
                    int tmpKey = pri[1][j];
                    pri[1][j] = pri[1][j + 1];
                    pri[1][j + 1] = tmpKey;
                    int tmpIndex = pri[0][j];
                    pri[0][j] = pri[0][j + 1];
                    pri[0][j + 1] = tmpIndex;
                }
            }
        }
    }

    /**
     * Picks the divisors that processThrowDarts uses to turn scale into a per-unit pixel offset:
     * 47 by default, changed per machine and camera. Example: I95cl with camera 2 gives AdjX 78
     * and AdjY 48.
     */
    public void AdjInit() {
        AdjX = 47;
        AdjY = 47;
        switch (MachineNum) {
            case I85s:
                switch (N_CAMERA) {
                    case 0:
                        AdjX -= 4;
                        AdjY = 63;
                        break;
                    case 1:
                        AdjX--;
                        break;
                    case 2:
                        AdjX = 77;
                        break;
                    default:
                        break;
                }
                break;
            case I95cl:
                switch (N_CAMERA) {
                    case 0:
                        AdjY = 62;
                        break;
                    case 2:
                        AdjX = 78;
                        AdjY++;
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }

    // COMの狙いをランクに応じてずらす
    private void comshift() {
        // Adds a random offset by COM_RANK. One of several sign choices is picked, then each axis
        // moves up to 12, 9 or 6 units for ranks 0, 1 and 2; other ranks get no offset.
        switch(COM_RANK) {
            case 0:
                switch(random(5)) {
                    case 0:
                        LocX[N_THROW] = LocX[N_THROW] + random(13);
                        LocY[N_THROW] = LocY[N_THROW] + random(13);
                        break;
                    case 1:
                        LocX[N_THROW] = LocX[N_THROW] + random(13);
                        LocY[N_THROW] = LocY[N_THROW] - random(13);
                        break;
                    case 2:
                        LocX[N_THROW] = LocX[N_THROW] - random(13);
                        LocY[N_THROW] = LocY[N_THROW] - random(13);
                        break;
                    case 3:
                        LocX[N_THROW] = LocX[N_THROW] - random(13);
                        LocY[N_THROW] = LocY[N_THROW] + random(13);
                        break;
                    case 4:
                        LocX[N_THROW] = LocX[N_THROW] - random(7);
                        LocY[N_THROW] = LocY[N_THROW] + random(7);
                        break;
                    default:
                        break;
                }
                break;

            case 1:
                switch(random(5)) {
                    case 0:
                        LocX[N_THROW] = LocX[N_THROW] + random(10);
                        LocY[N_THROW] = LocY[N_THROW] + random(10);
                        break;
                    case 1:
                        LocX[N_THROW] = LocX[N_THROW] + random(10);
                        LocY[N_THROW] = LocY[N_THROW] - random(10);
                        break;
                    case 2:
                        LocX[N_THROW] = LocX[N_THROW] - random(10);
                        LocY[N_THROW] = LocY[N_THROW] - random(10);
                        break;
                    case 3:
                        LocX[N_THROW] = LocX[N_THROW] - random(10);
                        LocY[N_THROW] = LocY[N_THROW] + random(10);
                        break;
                    case 4:
                        LocX[N_THROW] = LocX[N_THROW] - random(5);
                        LocY[N_THROW] = LocY[N_THROW] + random(5);
                        break;
                    default:
                        break;
                }
                break;

            case 2:
                switch(random(4)) {
                    case 0:
                        LocX[N_THROW] = LocX[N_THROW] + random(7);
                        LocY[N_THROW] = LocY[N_THROW] + random(7);
                        break;
                    case 1:
                        LocX[N_THROW] = LocX[N_THROW] + random(7);
                        LocY[N_THROW] = LocY[N_THROW] - random(7);
                        break;
                    case 2:
                        LocX[N_THROW] = LocX[N_THROW] - random(7);
                        LocY[N_THROW] = LocY[N_THROW] - random(7);
                        break;
                    case 3:
                        LocX[N_THROW] = LocX[N_THROW] - random(7);
                        LocY[N_THROW] = LocY[N_THROW] + random(7);
                        break;
                    default:
                        break;
                }
                break;

            default:
                break;
        }
    }

    /**
     * Serves this tick's sound request, at most one, in the order hit, net, BGM. BGM stops the
     * last effect, is set to loop without end and then started.
     */
    public void checkSound() {
        if(SoundON == false) {
            return;
        }
        if(SndNowHIT == true) {
            sysout("Sound Hit");
            playSound(hitSound, oldSound);
            oldSound = hitSound;
            return;
        }
        if(SndNowNET == true){
            sysout("Sound NET");
            sysout("Sound Net");
            playSound(net, oldSound);
            oldSound = net;
            return;
        }
        if(SndNowBGM == true) {
            System.out.println("Sound BGM");
            try{
                if(oldSound != null ) {
                    oldSound.stop();
                    oldSound.deallocate();
                }
                bgm.setLoopCount( -1);
                bgm.start();
            }catch(Exception e){
                System.out.println("Start BGM: "+e);
            }
            return;
        }
    }

    /**
     * Turns soft-key commands into key presses, so processEvent handles them like keys.
     */
    public void commandAction(Command c, Displayable d){
        if(c == rightCommand){
            processEvent(KEY_PRESSED_EVENT, SOFT_KEY1);
        }
        else if (c == leftCommand){
            processEvent(KEY_PRESSED_EVENT, SOFT_KEY2);
        }
    }

    /*
     * キーコードをgetGameActionで
     * UP, DOWN, LEFT, RIGHT, FIREなどのゲームアクションに応じた値に変換して処理する。
     */
    protected void keyPressed(int keyCode) {
        // Game actions are passed on, not raw key codes: UP, DOWN, LEFT, RIGHT and FIRE (SHOOTB1)
        // are Canvas's game action values.
        int gameAction = getGameAction(keyCode);
        // Sets shootPressed before processEvent; process() reads it on its next call to launch the
        // throw.
        if (gameAction == SHOOTB1 || gameAction == SHOOTB2) {
            shootPressed = true;
        }
        processEvent(KEY_PRESSED_EVENT, gameAction);
    }

    /**
     * Only the release of a shoot key clears shootPressed. Every release also stops auto-repeat
     * through processEvent.
     */
    protected void keyReleased(int keyCode) {
        int gameAction = getGameAction(keyCode);
        if (gameAction == SHOOTB1 || gameAction == SHOOTB2) {
            shootPressed = false;
        }
        processEvent(KEY_RELEASED_EVENT, gameAction);
    }

    /**
     * Prints the message to standard output.
     */
    public void sysout(String message){
        System.out.println(message);
    }
}
