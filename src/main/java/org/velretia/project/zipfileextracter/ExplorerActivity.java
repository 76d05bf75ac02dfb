/*
 * Shows a file browser over device storage, finds zip archives with a recursive background search,
 * and extracts a chosen archive into a folder beside it while a progress dialog is shown. One
 * shared list, itemInfos, backs the ListView adapter. getDir, the search task and the extraction
 * task each rewrite that list and then call notifyDataSetChanged. The flags isSearching and
 * isExtracting serve both as "running" markers and as the stop signal: UI actions set them false,
 * and the background loops test them on every pass. A Handler tick started in onResume reloads the
 * banner ad until onDestroy stops it.
 */
package org.velretia.project.zipfileextracter;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

import net.sf.jazzlib.ZipEntry;
import net.sf.jazzlib.ZipInputStream;

/**
 * All screen state lives in fields that the inner tasks, the adapter and the anonymous listeners
 * read and write directly. Every UI change happens on the main thread; the two doInBackground
 * methods only touch the flags, the counters and their own result lists.
 */
public class ExplorerActivity extends Activity {
	
	private Context mContext;
	private String TAG = "ZIPEXTRACTOR_EXPLORER";

	/**
	 * Delay in milliseconds between ad reloads (45000 is 45 seconds). adThreadStart adds it to
	 * SystemClock.uptimeMillis for each repost.
	 */
	private long CHANGEADTERM = 45000;			// 광고 변경 텀
	
	private LinearLayout baseLayout;

	private ImageView titleBar;
	private ImageView titleBarFactory;
	
	private RelativeLayout progressAutoSearch;
	private ProgressBar progressBarAutoSearch;
	private TextView progressPercentAutoSearch;
	private TextView progressTextAutoSearch;
	private TextView autoSearchTxt01;
	private TextView autoSearchTxt02;
	private ImageView btnAutoSearch;
	private LinearLayout autoSearchOptionBase;
	private RadioGroup autoSearchOptionRadioGroup;
	private TextView autoSearchOptionBtn;
	
	private ArrayList<ItemInfo> itemInfos = new ArrayList<ItemInfo>();
	private ItemInfoAdapter fileListAdapter;
	private ListView fileListView;
	private TextView nowPath;
	/**
	 * root is the top of the tree, used for the ROOT row and as a stop point for the back key.
	 * startRoot is the first folder onCreate lists and the other back-key stop point.
	 */
	private String root = "/";
	private String startRoot = "/sdcard";
	
	private Handler mHandler;
	private Runnable mTicker;
	/**
	 * Starts true so that the first onResume starts the ad ticker.
	 */
	private boolean mTickerStopped = true;
	private AdView adView;
	
	/**
	 * Set true in the extraction task's onPreExecute. It is cleared by the dialog's Cancel button,
	 * by backDir's Abort, by onDestroy and by onPostExecute. The worker tests it after each entry
	 * and after each buffer written.
	 */
	private boolean isExtracting = false; 	// 압축 푸는 중..
	private boolean isSearching   = false;	// 자동 검색 중
	private boolean isSearchingOption = false;	// 자동 검색 세부 옵션 정의
	/**
	 * True only after a finished search has filled the list. getDir resets it, the adapter shows
	 * full paths only while it is true, and extraction skips its folder refresh while it is true.
	 */
	private boolean isSearchingList = false;	// 자동 검색 결과를 보고 있다.	

	/**
	 * Only the test "nowSearchOption < 2" reads this value, so option 1 alone applies
	 * unSearchList. Options 2 and 3 walk every folder.
	 */
	private int nowSearchOption = 1;			// 자동 검색 세부 옵션
	private File searchRoot;					// 검색 시작 폴더 설정
	/**
	 * The folder getDir showed last. It is the target of the "(previous location)" row, the start
	 * point for back navigation, and the folder refreshed after a file delete.
	 */
	private String nowLocation = "/";			// 현재 위치
	/**
	 * Path prefixes to skip, matched with startsWith against absolute paths by isUnSearchList.
	 */
	ArrayList<String> unSearchList = new ArrayList<String>(); 	// 제외할 경로 리스트
	
    // 광고 ID
	private static final String MY_AD_UNIT_ID = "";

    @Override
    public void onDestroy() 
    {
        // Clearing both flags lets a running task's loop end at its next check. The ad ticker is
        // stopped before the view it reloads is destroyed.
        isExtracting = false;
        isSearching  = false;
        adThreadStart(false);
    	adView.destroy();
    	super.onDestroy();
    }	
	
    /** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
        setContentView(R.layout.explorer);
        mContext = this;
        
        baseLayout = (LinearLayout)findViewById(R.id.baselayout);
        titleBar   = (ImageView)findViewById(R.id.titlebar);
        titleBarFactory = (ImageView)findViewById(R.id.titlebar_factory);
        
        progressAutoSearch = (RelativeLayout)findViewById(R.id.autoSearchProgress);
        progressBarAutoSearch = (ProgressBar)findViewById(R.id.autoSearchProgressBar);
        progressPercentAutoSearch = (TextView)findViewById(R.id.autoSearchProgressPercent);
        progressTextAutoSearch = (TextView)findViewById(R.id.autoSearchProgressTxt);
        autoSearchTxt01 = (TextView)findViewById(R.id.autoSearchTxt1);
        autoSearchTxt02 = (TextView)findViewById(R.id.autoSearchTxt2);
        btnAutoSearch = (ImageView)findViewById(R.id.autoSearchBtn);
        autoSearchOptionBase = (LinearLayout)findViewById(R.id.autosearchoptionbase);
        autoSearchOptionRadioGroup = (RadioGroup)findViewById(R.id.autosearchoptionradiogroup);
        autoSearchOptionBtn = (TextView)findViewById(R.id.autosearchoptionbtn);
        
        fileListView = (ListView)findViewById(R.id.filelistview);
        nowPath = (TextView)findViewById(R.id.explorer_path);
 
        // AD-MOB 설정 //
        adView = new AdView(this, AdSize.BANNER, "YOUR_AD_UNIT_ID");
        adView.setBackgroundColor(Color.rgb(0xf7,0x90,0x1d));
        baseLayout.addView(adView);  
        
        // The adapter holds this same list object, so any change to itemInfos followed by
        // notifyDataSetChanged changes the rows on screen.
        fileListAdapter = new ItemInfoAdapter(this, R.layout.explorer_row, itemInfos);
        fileListView.setAdapter(fileListAdapter);
        
        // Click Listener 사용 //
        titleBar.setOnClickListener(btnClickListener);
        titleBarFactory.setOnClickListener(btnClickListener);
        
        fileListView.setOnItemClickListener(fileListClickListener);
        autoSearchOptionBtn.setOnClickListener(btnClickListener);
        btnAutoSearch.setOnClickListener(btnClickListener);
        autoSearchOptionRadioGroup.setOnCheckedChangeListener(searchOptionListener);
        
        // Option 1 matches the initial nowSearchOption, so searchRoot is set before the
        // auto-search button can start a task. getDir then fills the first listing.
        initializeSearchOption(1);
        getDir(startRoot);
	}
	
	@Override
	public void onResume()
	{
		super.onResume();
		// mTickerStopped is set back to true only through onDestroy, so later resumes leave the
		// running ticker alone instead of starting a second posting loop.
		if(mTickerStopped)
			adThreadStart(true);
	}
    
    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
    	// The item ids 1 to 4 set here are the cases onOptionsItemSelected switches on.
    	menu.add(Menu.NONE,1,Menu.NONE,"Notice").setIcon(android.R.drawable.ic_dialog_info);
    	menu.add(Menu.NONE,2,Menu.NONE,"About App").setIcon(R.drawable.logo_thumb);
    	menu.add(Menu.NONE,3,Menu.NONE,"About Example Labs").setIcon(R.drawable.factory_logo_thumb);
    	menu.add(Menu.NONE,4,Menu.NONE,"New Arrival").setIcon(android.R.drawable.ic_popup_reminder);
    	return true;
    }    

    @Override
    public boolean onOptionsItemSelected(MenuItem item) 
    {
    	// 메뉴 아이템이 선택되었을 때
    	super.onOptionsItemSelected(item);
    
        // Each menu id maps to a goWeb page code. Any other id falls through and returns false.
        switch(item.getItemId()) 
        {
        	case 1: goWeb(1); return true;				// 공지사항
        	case 2: goWeb(11); return true;				// 버전 설명
        	case 3: goWeb(10); return true;				// 제작사 소개
        	case 4: goWeb(99); return true;				// 새로운 어플리케이션 소개
        	
        }
    	
    	return false;
    }	
	
	//======================================================================//
	// 기본 함수														  	//
	//======================================================================//	
    
	// 검색 세부 옵션 보여주기
	private void showSearchOptionBase(boolean pVisible)
	{
		// isSearchingOption mirrors the panel's visibility. The option toggle button and backDir
		// read it to decide whether to hide the panel.
		if(pVisible)
		{
			isSearchingOption = true;
			autoSearchOptionBase.setVisibility(View.VISIBLE);
			autoSearchOptionBtn.setText(" HIDE AUTO SEARCH OPTION \u25B2");
		}
		else
		{
			isSearchingOption = false;
			autoSearchOptionBase.setVisibility(View.GONE);
			autoSearchOptionBtn.setText(" SHOW AUTO SEARCH OPTION \u25BC");
		}
	}
	
	// 옵션 설정
	private void initializeSearchOption(int pOption)
	{
		// Option 1 searches /sdcard/ and skips /sdcard/Android. Option 2 searches /sdcard/ with
		// nothing skipped. Option 3 searches from the filesystem root. Case 1 appends without
		// clearing; a repeated prefix only matches the same paths again.
		switch(pOption)
		{
			case 1:
				searchRoot = new File("/sdcard/");
				unSearchList.add("/sdcard/Android");
			break;
			case 2:
				searchRoot = new File("/sdcard/");
				unSearchList.clear();
			break;
			case 3:
				searchRoot = new File("/");
				unSearchList.clear();
			break;
			// Any other value leaves searchRoot and unSearchList as they were.
			default:
				
			break;
		}
	}
	
	// 해당 경로가 검색에서 제외될 분류인가?
	private boolean isUnSearchList(String searchPath)
	{
		// This is a plain prefix test, so "/sdcard/Android" also matches "/sdcard/Android2". An
		// empty list always returns false.
		for(int i=0; i<unSearchList.size(); i++)
		{
			if(searchPath.startsWith(unSearchList.get(i)))return true;
		}
		
		return false;
	}
	
	//======================================================================//
	// Async Task															//
	//======================================================================//	
	
	// -------------------------------------------------------------------- //
	// 자동 검색 Task
	// -------------------------------------------------------------------- //  	
    public class AsyncAutoSearch extends AsyncTask<File, String, ArrayList<ItemInfo> >
    {
    	/**
    	 * Collects every zip found under the start folder. onProgressUpdate copies it into the
    	 * shown list as it grows, and doInBackground returns it.
    	 */
    	ArrayList<ItemInfo> allItemInfos = new ArrayList<ItemInfo>();
    	
    	@Override
    	protected void onPreExecute()
    	{
    		super.onPreExecute();
    		// Set on the UI thread before doInBackground starts, so the walk's loops see true.
    		// Clearing it from the button or the back dialog ends the walk early.
    		isSearching = true;
    		    		    		
    		autoSearchOptionBtn.setVisibility(View.VISIBLE);
    		progressAutoSearch.setVisibility(View.VISIBLE);
    		progressTextAutoSearch.setVisibility(View.VISIBLE);
    		autoSearchTxt01.setText("Searching... 0 Zip Find");
    		autoSearchTxt02.setText("When Searching is complete, Display files on the list");
    	}
    	
    	@Override
    	protected void onProgressUpdate(String...progress)
    	{
    		// progress[0] is the percent string and progress[1] is the path being looked at. The
    		// two counts are read straight from the activity fields the worker updates.
    		progressPercentAutoSearch.setText(progress[0]+"%");
    		progressTextAutoSearch.setText(progress[1] + " (" + searchCnt + ")");
    		autoSearchTxt01.setText("Searching... " + searchZipCnt + " Zip Found");
    		
    		// 부분 리스트 갱신
    		itemInfos.clear();
    		// Part 4 marks the row that returns to the folder open before the search. The list is
    		// not sorted, so the row stays first, followed by the finds in walk order.
    		itemInfos.add(0, new ItemInfo("(previous location)", nowLocation, 4));
    		itemInfos.addAll(allItemInfos);  
    		fileListAdapter.notifyDataSetChanged();
    	}
    	
    	// Zip File List 전체 수집
    	@Override
    	protected ArrayList<ItemInfo> doInBackground(File... startFile)
    	{
    		// The counters are reset for each run. mSearchZipList adds to the same fields during
    		// recursion.
    		searchCnt = 0;
    		searchZipCnt = 0;
    		
    		// 전체 파일 돌면서 Zip전체를 검색
    		File[] files = startFile[0].listFiles();
    		// listFiles returns null for a folder that cannot be read. Then only a "No file exist"
    		// progress is published and an empty list is returned.
    		if(files != null)
    		{
    	    	// The loop stops as soon as isSearching is false. The task still finishes
    	    	// normally, so onPostExecute shows whatever was found up to that point.
    	    	for(int i=0; i<files.length && isSearching; i++)
    	    	{
    	    		// 진행을 위해
    	    		publishProgress(Integer.toString((int)(((float)i/(files.length-1f))*100)), files[i].getAbsolutePath());
    	    		
    	    		// A directory is either skipped (option 1 with a matching prefix) or walked in
    	    		// full by mSearchZipList, which applies the same rules at every depth.
    	    		if(files[i].isDirectory())
    	    		{
        	    		// 1. 제외 검색 옵션이고, 특정 폴더가 제외 리스트에 속하면 Pass //
        				if(nowSearchOption < 2)	// 제외하기로 되어있으면
        				{
        					if(isUnSearchList(files[i].getAbsolutePath()) )
        						Log.i(TAG, "[Exclude Path] Path : "+files[i].getPath());
        					else 
        					{
        						// 새롭게 찾은 폴더가 있으면 해당 경로 재귀 검색 
        						allItemInfos.addAll( mSearchZipList(files[i]) );
        					}
        				}
        				else
        				{
        					// 새롭게 찾은 폴더가 있으면 해당 경로 재귀 검색 
    						allItemInfos.addAll( mSearchZipList(files[i]) );
        				}
    				}
    				else
    				{
    					// Counts every non-directory file seen, zip or not; this is the number
    					// shown in brackets on the progress text.
    					searchCnt++;
    					
    					// The test is endsWith("zip") on the lower-cased name, so no dot is
    					// needed: "a.ZIP" and "gzip" both match.
    					if(files[i].getName().toLowerCase().endsWith("zip"))
    					{
    						allItemInfos.add(new ItemInfo(files[i].getName(), files[i].getPath(), 2 /*file*/));
    						searchZipCnt++;
    					}
    				}
    	    	}
    		}
    		else
    		{
    			publishProgress("0", "No file exist");
    		}
    		
    		return allItemInfos;
    	}
    	
    	// Zip File List 추출 후
    	@Override
    	protected void onPostExecute(ArrayList<ItemInfo> result)
    	{
    		super.onPostExecute(result);
    		// Runs after a full walk and also after a walk stopped by clearing isSearching.
    		isSearching = false;
    		btnAutoSearch.setImageResource(R.drawable.xml_auto_btn);
    		autoSearchTxt01.setText("Searching Done : " + searchZipCnt + " Zip Found");
    		autoSearchTxt02.setText("The files found are displayed on the screen.");
    		    		    		
    		// 미진행 바들을 모두 숨킨다.
    		progressAutoSearch.setVisibility(View.GONE);
    		progressTextAutoSearch.setVisibility(View.GONE);
    		showSearchOptionBase(false);
    		    		
    		// 최종 리스트 확정
    		itemInfos.clear();
    		// The results are added first and the previous-location row is then inserted at index
    		// 0, giving the same order as the partial lists.
    		itemInfos.addAll(result); 
    		itemInfos.add(0, new ItemInfo("(previous location)", nowLocation, 4));
    		nowPath.setText("Search Result ( "+searchZipCnt+" Zip File )");
    		// Makes the adapter show each row's full path. It also stops a later extraction from
    		// replacing this list with a folder listing.
    		isSearchingList = true;
    		fileListAdapter.notifyDataSetChanged();
    	}
    	
    	// 취소버튼 눌렀을 경우
    	@Override
    	protected void onCancelled()
    	{
    		// Runs only if cancel() is called on the task. The buttons stop a search by clearing
    		// isSearching, which ends in onPostExecute instead.
    		super.onCancelled();
    		isSearching = false;
    		btnAutoSearch.setImageResource(R.drawable.xml_auto_btn);
    	}

    }	
      
    // Zip File List 검색
    private int searchCnt = 0;
    /**
     * Both counters are written on the search worker thread and read by onProgressUpdate and
     * onPostExecute on the UI thread.
     */
    private int searchZipCnt = 0;
    
    //======================================================================//
 	// Zip Extracting Progress TASK											//
 	//======================================================================//   
    class AsyncExtractFile extends AsyncTask<File, String, Integer /*0:ERROR  1:COMPLETE  2:CANCEL*/>  
    {
    	/**
    	 * Created in onPreExecute. It is dismissed by its own Cancel button, by onPostExecute or
    	 * by onCancelled.
    	 */
    	private ProgressDialog pDialog;									// 프로그래스 대화상자
    	/**
    	 * Set in doInBackground and read by the result dialog's buttons. They keep "/" only if
    	 * doInBackground fails before assigning them.
    	 */
    	String sourcePath = "/", sourcePathDirectory = "/";				// 원래 위치
    	String destinationPath = "/";									// 압축 푼 위치

		@Override
        protected void onPreExecute() 
        {
			// Set before the dialog appears. The Cancel button only clears this flag, so the
			// worker stops at its next check and returns 2.
			isExtracting = true;
			
			// 프로그레스 다이얼로그 창
			pDialog = new ProgressDialog(mContext);
			pDialog.setMessage("Extract File ...");
			pDialog.setMax(100);
			pDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL );
			pDialog.setIndeterminate(false);
			// Because the dialog is not cancelable, its Cancel button is how the dialog stops the
			// work.
			pDialog.setCancelable(false); 
			pDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new DialogInterface.OnClickListener() 
			{
				@Override
				public void onClick(DialogInterface dialog, int which) 
				{
					isExtracting = false;
		        	dialog.dismiss();
		        }
		    });  
			pDialog.show();

			super.onPreExecute();
        }
    	
    	@Override
		protected void onProgressUpdate(String... progress) 
    	{
    		// The two strings come from publishProgress: a whole percent and the name of the entry
    		// being written.
    		pDialog.setProgress(Integer.parseInt(progress[0]));
    		pDialog.setMessage(progress[1]);
    	}
    	
		@Override
		protected Integer doInBackground(File... sourceFile) 
		{
			// Both streams are declared outside the try so that finally can close them. fout
			// refers only to the latest entry's stream.
			ZipInputStream zis = null;
			FileOutputStream fout = null;
			try
			{
				// One 4096-byte buffer is reused for every read of every entry.
				int bufSize = 4096;
				byte buf[]  = new byte[bufSize];
				double unzipingSize = 0;
				// The archive's compressed length is the denominator for progress.
				Long fileSize = sourceFile[0].length(); 
				
				// 소스 파일 원래 위치, 폴더 위치, 압축 푼 폴더 지정 //
				sourcePath = sourceFile[0].getAbsolutePath();
				// The archive's folder is the path up to its last "/": "/sdcard/a/b.zip" gives
				// "/sdcard/a".
				sourcePathDirectory = sourceFile[0].getAbsolutePath().substring(0, sourceFile[0].getAbsolutePath().lastIndexOf("/"));
				// The output folder is the archive name cut at its last ".zip", in any case, beside
				// the archive: "/sdcard/a/b.zip" gives "/sdcard/a/b/". A name holding no ".zip"
				// makes lastIndexOf return -1 and substring throw, which lands in the catch and
				// returns 0.
				destinationPath = sourcePathDirectory+"/"+sourceFile[0].getName().substring(0, sourceFile[0].getName().toLowerCase().lastIndexOf(".zip"))+"/";
				// 압축 푼 폴더 밖으로 나가는 항목을 막기 위한 기준 경로
				String destinationRoot = new File(destinationPath).getCanonicalPath() + "/";
				
				// 준비
				FileInputStream fis = new FileInputStream(sourcePath); 
				// Entries come in stream order. After getNextEntry, read returns only that entry's
				// bytes and signals its end.
				zis = new ZipInputStream(fis); 

				// 압축 파일 차례로 
				ZipEntry ze = zis.getNextEntry(); 
	
				// The loop ends at the last entry or when isExtracting is cleared, whichever comes
				// first.
				while(ze != null && isExtracting)
				{ 
					if(!ze.isDirectory())
					{
						// The entry name is joined to destinationPath as is, so a name holding
						// folders such as "x/y.txt" points into a subfolder.
						File extractFile = new File(destinationPath+ze.getName()); 
						// The canonical path must begin with destinationRoot, which ends in "/".
						// With root "/sdcard/a/b/", an entry resolving to "/sdcard/a/b2/x" or
						// through "../" fails the test and is skipped with no message.
						if(extractFile.getCanonicalPath().startsWith(destinationRoot))
						{
							// Splitting the canonical path at its last "/" gives the file name and
							// its folder. mkdirs then creates every missing parent, even when no
							// directory entry precedes the file.
							String fileName = extractFile.getCanonicalPath().substring(extractFile.getCanonicalPath().lastIndexOf("/")+1);
							String fileDir = extractFile.getCanonicalPath().substring(0, extractFile.getCanonicalPath().lastIndexOf("/"));
							File file2 = new File(fileDir);
							file2.mkdirs();	

							file2 = new File(fileDir, fileName); 
							// createNewFile returns false for a file that already exists.
							// FileOutputStream then truncates it, so existing files are
							// overwritten.
							file2.createNewFile();	 
				
							fout = new FileOutputStream(file2); 		 
				
							// A positive read is written. A read of 0 or -1 ends the entry. A
							// cleared isExtracting breaks out after the current write and leaves a
							// partial file.
							while(true)
							{
								int numread = zis.read(buf); 	          	            
				
								if(numread > 0)
								{
									fout.write(buf, 0, numread); 
									
									// PROGRESS VIEW //
									unzipingSize += numread; 
									// Progress is the uncompressed bytes written against the
									// archive's size, scaled to 95 rather than 100. For example 2048
									// bytes of a 4096-byte archive gives 47, and a well-compressed
									// archive can push this past 95 or 100.
									int nowProgress = (int)((unzipingSize/fileSize)*95);
									publishProgress(Integer.toString(nowProgress), fileName);
									
									if(isExtracting)
										continue;
								}
								break; 
							}

							fout.close();
						}
					}
					else
					{
						// 해당 파일로 디렉토리 생성 //
						File extractDir = new File(destinationPath+ze.getName()); 
						// Directory entries are made with mkdir, not mkdirs, under the same
						// containment check; file entries create their own parents with mkdirs,
						// so a missed directory here does not stop extraction.
						if(extractDir.getCanonicalPath().startsWith(destinationRoot))
							extractDir.mkdir();	
					}
					
					ze = zis.getNextEntry();
				} 

				// 1 means every entry was processed; 2 means the flag was cleared part way
				// through.
				if(isExtracting)
					return 1;
				else 
					return 2;
			}
	        catch (Exception e)
	        { 
	        	// Any failure, such as a damaged archive or a name with no ".zip", is printed and
	        	// falls through to return 0 after finally.
	        	e.printStackTrace(); 
	        }
			finally
			{
				// finally runs on every path, including the returns of 1 and 2 above.
				try
				{
					if(fout != null)
						fout.close();
					if(zis != null)
						zis.close();
				}
				catch (IOException e)
				{
					e.printStackTrace();
				}
			}
			
			return 0;
		}
		
        @Override
        protected void onPostExecute(Integer result)
        {
            super.onPostExecute(result);
            isExtracting = false;
            
            pDialog.dismiss();
            
            // Refreshes the folder that holds the archive so the new folder appears. While search
            // results are shown they stay in place.
            if(!isSearchingList)
            	getDir(sourcePathDirectory);
            
            // 결과창 출력 //
            AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
            ab.setIcon(R.drawable.ic_launcher);
            
            String msgStr;
            // These are the result codes listed on the class's type parameter: 0 error, 1
            // complete, 2 cancelled.
            switch(result)
            {
            	case 0:
            		Log.i(TAG, "ERROR at UNZIPING"); 
                	msgStr = "Error occur at unzipping";
                	
                	ab.setPositiveButton("More Info", new DialogInterface.OnClickListener()
        					{
        				        @Override
        						public void onClick(DialogInterface dialog, int which) 
        						{
        				        	goWeb(2);
        				        	dialog.dismiss();
        				        }                     
        					}
        			);
                	
                	ab.setNeutralButton("Go Directory", new DialogInterface.OnClickListener()
        					{
        				        @Override
        						public void onClick(DialogInterface dialog, int which) 
        						{
        				        	getDir(sourcePathDirectory);		// 원본 파일 폴더로 이동
        							dialog.dismiss();
        				        }                     
        					}
        			);
                	
            		ab.setNegativeButton("Close", new DialogInterface.OnClickListener()
        					{
        				        @Override
        						public void onClick(DialogInterface dialog, int which) 
        						{
        				        	dialog.dismiss();
        				        }                     
        					}
        			);
            		
            	break;
            	case 1:
            		Log.i(TAG, "UNZIP COMPLETE"); 
                	msgStr = "Extract Complete Successfully";
            		
                	ab.setPositiveButton("Go\nExtract forder", new DialogInterface.OnClickListener()
        					{
        				        @Override
        						public void onClick(DialogInterface dialog, int which) 
        						{
        				        	// destinationPath ends in "/", and getDir lists it and shows
        				        	// it with that slash.
        				        	getDir(destinationPath);		// 압축 푼 폴더로 이동
        							dialog.dismiss();
        				        }                     
        					}
        			);
                	              	
            		ab.setNeutralButton("Delete\nOriginal File", new DialogInterface.OnClickListener()
        					 
        					{
        				        @Override
        						public void onClick(DialogInterface dialog, int which) 
        						{
        				        	// Deletes the archive by its absolute path and, on success,
        				        	// relists its folder. delete returns false rather than
        				        	// throwing on failure.
        				        	File oriFile = new File(sourcePath);
        							if(oriFile.delete()) 
        							{
        								msgDialog("Delete Original File Successfully");
        								getDir(sourcePathDirectory);
        							}
        							else msgDialog("Fail to Delete Original File"); 
        							
        							dialog.dismiss();
        				        }                     
        					}
        			);
            		           		
            		ab.setNegativeButton(" \nClose", new DialogInterface.OnClickListener()
					{
				        @Override
						public void onClick(DialogInterface dialog, int which) 
						{
				        	dialog.dismiss();
				        }                     
					}
        			);
            	        	
            	break;
            	case 2:
            		Log.i(TAG, "Cancel"); 
            		// Files and folders written before the stop stay on disk.
            		msgStr = "The Operation has been Canceled.\nRemain a work files ";
            		
            		ab.setPositiveButton("Go Directory", new DialogInterface.OnClickListener()
					{
				        @Override
						public void onClick(DialogInterface dialog, int which) 
						{
				        	getDir(sourcePathDirectory);
				        	dialog.dismiss();
				        }                
					}
            		);
            				
    				ab.setNegativeButton("close", new DialogInterface.OnClickListener()
					{
				        @Override
						public void onClick(DialogInterface dialog, int which) 
						{
				        	dialog.dismiss();
				        }               
					}
					);
            		

            	break;
            	// Results other than 0, 1 and 2, which doInBackground does not return, land here.
            	default:
            		Log.i(TAG, "ELSE"); 
                	msgStr = "Sorry. Unknown Error";
                	            		
            		ab.setPositiveButton("close", new DialogInterface.OnClickListener()
					{
				        @Override
						public void onClick(DialogInterface dialog, int which) 
						{
				        	dialog.dismiss();
				        }                
					}
            		);
            		
            	break;
            }

            // Every case assigns msgStr, so the message is always set before the dialog is shown.
            ab.setMessage(msgStr);		
    		ab.show();
        }
        
    	@Override
    	protected void onCancelled()
    	{
            // Runs only if cancel() is called on the task. The Cancel button clears isExtracting
            // instead, and the task ends in onPostExecute with 2.
            super.onCancelled();
            isExtracting = false;
            pDialog.dismiss();
    	}
    } 	
        
	//======================================================================//
	// Zip File Functions													//
	//======================================================================//  
	
    // 파일리스트 검색 &  현재 리스트에 추가
	public ArrayList<ItemInfo> mSearchZipList(File thisPath)
	{		
		// Walks depth first and returns a new list for each folder, which the caller merges into
		// its own. An unreadable folder gives null from listFiles and an empty result.
		File[] files = thisPath.listFiles();
		ArrayList<ItemInfo> mItemInfos = new ArrayList<ItemInfo>();
		
		if(files != null)
		{
			// The same isSearching test as the top-level loop, so clearing the flag unwinds every
			// level of recursion.
			for(int i=0; i<files.length && isSearching; i++)
	    	{
				// Uses the same exclusion rule as doInBackground. The log line names both the
				// parent folder and the skipped child.
				if(files[i].isDirectory())
				{
    				// 1. 제외 검색 옵션이고, 특정 폴더가 제외 리스트에 속하면 Pass //
    				if(nowSearchOption < 2)	// 제외하기로 되어있으면
    				{
    					if(isUnSearchList(files[i].getAbsolutePath()))
    					{
    						Log.i(TAG, "[Exclude Path Main] Path : "+thisPath+", thisAction : "+files[i].getPath());
    					}
    					else 
    					{
    						// 새롭게 찾은 폴더가 있으면 해당 경로 재귀 검색 
    						mItemInfos.addAll(mSearchZipList(files[i]));	
    					}
    				}
    				else
    				{
    					// 새롭게 찾은 폴더가 있으면 해당 경로 재귀 검색 
						mItemInfos.addAll(mSearchZipList(files[i]));	
    				}
				}
				else
				{
					searchCnt++;
					
					// Zip 파일이면 해당 경로를 추가
					if(files[i].getName().toLowerCase().endsWith("zip"))
					{
						mItemInfos.add(new ItemInfo(files[i].getName(), files[i].getPath(), 2 /*file*/));
						searchZipCnt++;
					}
				}
	    	}
    	}
		
		return mItemInfos;		
	}
	
	// Zip 파일 선택 시 압축 풀기 대화상자 띄우기 //
	private void msgZipDialog(final File mFile)
	{
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle("Extract File");
		ab.setIcon(R.drawable.ic_launcher);
		ab.setMessage("Extract "+mFile.getName()+"?");
		
		ab.setPositiveButton("Extract\nzip file", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
					dialog.dismiss();
					// A new task is made for each extraction because an AsyncTask instance can be
					// executed only once.
					AsyncExtractFile asyncExtractFile = new AsyncExtractFile();
					asyncExtractFile.execute(mFile);
		        }                     
			}
		);
  
		ab.setNeutralButton("Move to\nDirectory", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	// Cuts the path at its last "/": "/sdcard/a/b.zip" opens "/sdcard/a".
		        	String parentPath = mFile.getPath().substring(0, mFile.getPath().lastIndexOf("/"));
		        	getDir(parentPath);
					
					dialog.dismiss();
		        }                     
			}
		);
		                	              	
   		ab.setNegativeButton(" \nCancel", new DialogInterface.OnClickListener()
 		{
 	        @Override
 			public void onClick(DialogInterface dialog, int which) 
 			{
 	        	dialog.dismiss();
 	        }                     
 		}
   		);
   		           		
   		ab.show();		
	}
    
	//======================================================================//
	// FileList																//
	//======================================================================//  	
    
    private AdapterView.OnItemClickListener fileListClickListener = new AdapterView.OnItemClickListener() 
	{
		@Override
		public void onItemClick(AdapterView<?> av, View v, int position, long id)
		{
			if(itemInfos.get(position).getPath().equals(null))
			{
				Toast.makeText(mContext, "최상위 디렉토리 입니다.",Toast.LENGTH_SHORT).show();
			}
			else
			{
				// Navigation rows (ROOT, BACK, sdcard, previous location) all carry folder paths,
				// so they take the directory branch.
				File mFile = new File(itemInfos.get(position).getPath());
				if(mFile.isDirectory())
				{
					// A folder that cannot be read gets a message instead of an empty listing.
					if(mFile.canRead()) 
					{
						// 해당 디렉토리와 파일 리스트업
						getDir(itemInfos.get(position).getPath());
					}
					else
					{
						msgDialog("["+mFile.getName()+"] folder can't be read\n(maybe permission problem)");
					}
				}
				else
				{
					// getFileExtensionFromUrl gives the text after the last dot, or "" if there is
					// none. Only an exact "zip" extension opens the extract dialog, unlike the
					// search's looser endsWith test.
					String extStr = MimeTypeMap.getFileExtensionFromUrl(mFile.getName());
					
					// 선택한 Zip 파일일 경우
					if(extStr.toLowerCase().equals("zip"))
					{
						msgZipDialog(mFile);
					}
					else // 그 외에 파일들인 경우
					{
						msgFileDialog(mFile);
					}
				}
			}
		}		
	};
	
	// 현재 설정 파일 리스트 가져오기
	private void getDir(String dirPath)
	{
		// Any folder listing leaves search-result mode, so path lines disappear from the rows.
		isSearchingList = false;
		nowPath.setText(dirPath);
			
		itemInfos.clear();
		File f = new File(dirPath);
		// null for a missing or unreadable folder. The list then holds only the navigation rows.
		File[ ] files = f.listFiles( );
			
		// 현재 위치에 해당하는 파일리스트를 추가로 등록
		if(files != null)
		{
			for(int i=0; i < files.length; i++){
				File file = files[i];
				
				// Folders get a trailing "/" and part 1; files get part 2. These parts decide both
				// the sort order and the icons.
				if(file.isDirectory())
			        itemInfos.add(new ItemInfo(file.getName()+"/", file.getPath(), 1 /*folder*/));
				else
					itemInfos.add(new ItemInfo(file.getName(), file.getPath(), 2 /*file*/));
			}
		}
			
		// Sorting happens before the navigation rows are inserted, so those rows always stay on
		// top.
		Collections.sort(itemInfos, sortComparator);
	    		
		// The match is exact: "/" counts as the top, but a path such as "/sdcard/" does not. Away
		// from the top, ROOT goes first and BACK, using the parent path, goes second; "/sdcard"
		// has the parent "/".
		if(!dirPath.equals(root))
		{
			itemInfos.add(0, new ItemInfo("/ (ROOT)", root, 0));
			itemInfos.add(1, new ItemInfo("../ (BACK)", f.getParent(), 0));
		}
		else
		{
			// At the top the single shortcut row uses part 3, which gets the forward icon.
			itemInfos.add(0, new ItemInfo("/ (sdcard)", "/sdcard/", 3));
		}

		fileListAdapter.notifyDataSetChanged();
		// Updated last, after the list is built, for back navigation and the search's
		// previous-location row.
		nowLocation = dirPath;
	}
		
	// 파일 정렬 작업
	private static final Comparator<ItemInfo> sortComparator = new Comparator<ItemInfo>() 
	{
	    // Compares names by the default locale's collation rules rather than raw character codes.
	    private final Collator collator = Collator.getInstance();
	    
		@Override
		public int compare(ItemInfo object1, ItemInfo object2) 
		{    	
			// Lower part first, then collated name. For example ("b/", 1) sorts before ("a.zip",
			// 2), and "a/" before "b/" within part 1.
			return object1.getPart() < object2.getPart() ? -1 : object1.getPart() == object2.getPart() ? collator.compare(object1.getItem(), object2.getItem()) : 1;
	    }
	};
	
	// 파일 실행
	public void executeFile(File mFile)
	{
		String mFileType = "";
		String mimeType  = "";
	    	
		try 
		{
	    	mFileType  = android.webkit.MimeTypeMap.getFileExtensionFromUrl(mFile.getName());
	    	// getMimeTypeFromExtension returns null for an unknown extension. The toLowerCase call
	    	// below then throws, and the generic catch shows the same message.
	    	mimeType   = MimeTypeMap.getSingleton().getMimeTypeFromExtension(mFileType.toLowerCase());

	    	Intent intent = new Intent(android.content.Intent.ACTION_VIEW); 
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	    	
	    	// Builds a file URI so the chosen viewer receives the path along with the type.
	    	intent.setDataAndType(Uri.fromFile(mFile), mimeType.toLowerCase());
	    	
	    	startActivity(intent); 
	    	
		}	 
		catch( ActivityNotFoundException e )
		{
	    	// Thrown when no installed activity handles this type for viewing.
	    	msgDialog("No proper application in this file.\nThis file can not be execute\n - Exts : "+mFileType+"\n - Type : "+mimeType);
	    } 
		catch ( Exception ex ) 
	    {
	    	msgDialog("No proper application in this file.\nThis file can not be execute\n - Exts : "+mFileType+"\n - Type : "+mimeType);
	    } 
	}
		
	// 공통 안내 대화상자
	private void msgDialog(String msg)
	{
	    	
		// A single-button notice used by the delete and execute paths for their results.
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setIcon(R.drawable.ic_launcher);
		ab.setMessage(msg);		
		ab.setPositiveButton("close", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	dialog.dismiss();
		        }                
			}
		);
		ab.show();
	}
		
	private void msgFileDialog(final File mFile)
	{
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("["+mFile.getName()+"] is " + MimeTypeMap.getFileExtensionFromUrl(mFile.getName()) + " file\n\n"); 
		msgBuf.append("Location : "+mFile.getAbsolutePath()+ "\n");
			
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle("File Information");
		ab.setIcon(R.drawable.ic_launcher);
		ab.setMessage(msgBuf.toString());

		ab.setPositiveButton("Execute\nFile", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	executeFile(mFile);
					dialog.dismiss();
		        }                     
			}
		);
			
		ab.setNeutralButton("Manage\nFile", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	msgManageDialog(mFile);
		        	dialog.dismiss();
		        }                     
			}
		);
			
		ab.setNegativeButton(" \nCancel", new DialogInterface.OnClickListener()
	 		{
	 	        @Override
	 			public void onClick(DialogInterface dialog, int which) 
	 			{
	 	        	dialog.dismiss();
	 	        }                     
	 		}
	   	);
	   		           		
	   	ab.show();
	}
	
	private void msgManageDialog(final File mFile)
	{
		StringBuffer msgBuf = new StringBuffer();
		msgBuf.append("Name : "+mFile.getName()+"\n"); 
		msgBuf.append("Location : "+mFile.getAbsolutePath()+ "\n");
		msgBuf.append("Class : " + MimeTypeMap.getFileExtensionFromUrl(mFile.getName()) + "\n"); 
		msgBuf.append("Size : "+mFile.length());
			
		AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
		ab.setTitle("File Management");
		ab.setIcon(R.drawable.ic_launcher);
		ab.setMessage(msgBuf.toString());

		ab.setPositiveButton("Delete\nFile", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	// delete returns false if the file could not be removed. On success the
		        	// current folder is relisted so the row disappears.
		        	if(mFile.delete()) 
					{
						msgDialog("Delete File Successfully");
						getDir(nowLocation);
					}
					else msgDialog("Fail to Delete File");
		        	dialog.dismiss();
		        }                     
			}
		);
			
		ab.setNeutralButton("Move\nFile", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	msgDialog("Sorry, This is on Development.\nPlease wait next version of FZE");
		        	dialog.dismiss();
		        }                     
			}
		);
			
		ab.setNegativeButton(" \nCancel", new DialogInterface.OnClickListener()
 		{
 	        @Override
 			public void onClick(DialogInterface dialog, int which) 
 			{
 	        	dialog.dismiss();
 	        }                     
 		}
   		);
   		           		
   		ab.show();

 	}	
	
	//======================================================================//
	// Button Handling														//
	//======================================================================//	
    private View.OnClickListener btnClickListener = new View.OnClickListener()
    {
		@Override
		public void onClick(View v) 
		{
			// Every clickable view's tag must parse as an int. 1 toggles the search, 2 toggles the
			// option panel, and 10 and 11 open web pages.
			switch(Integer.parseInt(v.getTag().toString()))
			{
				case 1: // 자동 검색
					// A new task starts from the current option's searchRoot. A second press only
					// clears the flag, and the running task then delivers its partial result.
					if(!isSearching)
					{
						btnAutoSearch.setImageResource(R.drawable.auto_btn_cancel);
				    	AsyncAutoSearch asyncAutoSearch = new AsyncAutoSearch();
				    	asyncAutoSearch.execute(searchRoot);
					}
					else
					{
						// The button image is restored here. onPostExecute sets it again when the
						// stopped task ends.
						isSearching = false;
						btnAutoSearch.setImageResource(R.drawable.xml_auto_btn);
					}
				break;
				case 2: // 자동 검색 세부 옵션 보여주기
					if(isSearchingOption)
					{
						showSearchOptionBase(false);						
					}
					else
					{
						showSearchOptionBase(true);
					}
				break;
				
				case 10: goWeb(10); break;							// WEB : 제작사 소개
				case 11: goWeb(11); break;							// WEB : Fast File Extractor 소개																									 
			}
				
		}
    	
    };
    
	//======================================================================//
 	// RADIO GROUP															//
 	//======================================================================//	  
    
    private RadioGroup.OnCheckedChangeListener searchOptionListener = new RadioGroup.OnCheckedChangeListener() 
	{
		@Override
		public void onCheckedChanged(RadioGroup radiogroup, int checkedId)
		{
			// nowSearchOption is set before initializeSearchOption so the two stay in step.
			// Choosing 2 or 3 empties the exclusion list, and choosing 1 again adds the prefix
			// back.
			if(radiogroup.getCheckedRadioButtonId() == R.id.autosearchoptionradio1){
				nowSearchOption = 1;
				initializeSearchOption(nowSearchOption);
			}
			else if(radiogroup.getCheckedRadioButtonId() == R.id.autosearchoptionradio2){
				nowSearchOption = 2;
				initializeSearchOption(nowSearchOption);
			}
			else if(radiogroup.getCheckedRadioButtonId() == R.id.autosearchoptionradio3){
				nowSearchOption = 3;
				initializeSearchOption(nowSearchOption);
			}
			else
			{
				// Reached when no button in the group is checked.
				Toast.makeText(getApplicationContext(), "없음", Toast.LENGTH_LONG).show();
			}
		}
	};	
	
	private class ItemInfoAdapter extends ArrayAdapter<ItemInfo>
    {
		/**
		 * The same list object as the activity's itemInfos, so getCount and getView always read
		 * the current contents.
		 */
		private ArrayList<ItemInfo> mItemInfos;
        private int layoutId;
        private LayoutInflater inflater;

        public ItemInfoAdapter(Context context, int _layoutId, ArrayList<ItemInfo> _mItemInfos) 
        {
        	super(context, _layoutId, _mItemInfos);
        	mItemInfos = _mItemInfos;
        	layoutId = _layoutId;
            inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        
        @Override
        public int getCount() 
        {
            return this.mItemInfos.size();
        }

        @Override
        public long getItemId(int position) 
        {
            return position;
        }
        
        @Override
        public View getView(int position, View convertView, ViewGroup parent) 
        {
        	// Reuses a recycled row view when one is given, and inflates a new one only when none
        	// is.
        	if(convertView == null)
        		convertView = inflater.inflate(layoutId, parent, false);
  
        	if(mItemInfos.get(position) != null)
        	{
        		ImageView listrowicon = (ImageView) convertView.findViewById(R.id.listrowicon);
        		TextView listNameText = (TextView) convertView.findViewById(R.id.listnametext);
        		TextView listPathText = (TextView) convertView.findViewById(R.id.listpathtext);

        		// Parts 0 to 3 set an icon. A part outside that range, such as the 4 of the
        		// previous-location row, leaves the icon as inflated or as a recycled row left it.
        		switch(mItemInfos.get(position).getPart())
        		{
        			case 0:	// BACK, ROOT
        				listrowicon.setImageResource(R.drawable.ic_list_back);
        			break;
        			case 1:
        				listrowicon.setImageResource(R.drawable.ic_list_folder);
        			break;
        			case 2:
        				listrowicon.setImageResource(R.drawable.ic_list_file);
        			break;
        			case 3:
        				listrowicon.setImageResource(R.drawable.ic_list_forward);
        			break;
        		}
        		
        		if(listNameText != null)
        		{
        			listNameText.setText(mItemInfos.get(position).getItem());
        		}
        		
        		if(listPathText != null)
        		{
        			// The second text line shows the full path only in search results, where names
        			// alone would not say where each file is.
        			if(isSearchingList)
        			{
        				listPathText.setVisibility(View.VISIBLE);
            			listPathText.setText(mItemInfos.get(position).getPath());
        			}
        			else
        			{
        				listPathText.setVisibility(View.GONE);
        			}
        		}
        	}
        	return convertView;
        }
    }	
	
    //======================================================================//
 	// Advertising															//
 	//======================================================================//  	
    
    private void adThreadStart(boolean b)
	{
		if(b == true)
		{
	        mTickerStopped = false;
	        // The Handler is made on the calling main thread, so each tick and its loadAd call run
	        // there.
	        mHandler = new Handler();
	        mTicker = new Runnable(){
	            @Override
	            public void run() 
	            {
	                // Each tick checks the flag first. Once it is true, the tick neither loads an
	                // ad nor posts again, and the loop ends.
	                if (mTickerStopped == false)           
	                {
	                	Log.i(TAG, " - Advertisement Change : "+System.currentTimeMillis());
	                	
	                	adView.loadAd(new AdRequest());
	                    // The next tick is scheduled CHANGEADTERM milliseconds of uptime after
	                    // now, so ticks run about every 45 seconds.
	                    mHandler.postAtTime(mTicker, SystemClock.uptimeMillis() + CHANGEADTERM);
	                }
	            }
	        };
	        // The first run happens right away, so an ad loads as soon as the ticker starts.
	        mTicker.run();
		}
		else
		{
			// Stopping only flips the flag. A tick already posted still runs once and then stops.
			mTickerStopped = true;
		}
	}
    
	//======================================================================//
 	// KEY CHECKER															//
 	//======================================================================//
    
    // 뒤로가기 선택 시 처리
    private boolean backDir()
    {
    	// Returns true when back was handled here. The branches are tried in order: option panel,
    	// extraction, search, then moving up a folder.
    	boolean backtf = true;
    	AlertDialog.Builder ab = new AlertDialog.Builder(mContext);
    	ab.setIcon(R.drawable.ic_launcher);
        
    	// An open option panel is only closed; nothing else happens on this press.
    	if(isSearchingOption)
    	{
    		showSearchOptionBase(false);
    	}
    	else if(isExtracting)
        {
        	ab.setMessage("Abort Extracting?");
        	
        	// Abort stops the work as its Cancel button does; Continue only closes the dialog.
        	ab.setPositiveButton("Abort", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	isExtracting = false;
		        	dialog.dismiss();
		        }                
			}
    		);
			
    		ab.setNegativeButton("Continue", new DialogInterface.OnClickListener()
    		{
    	        @Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
    	        	dialog.dismiss();
    	        }                
    		}
    		);
    		
    		ab.show();
        }
        else if(isSearching)
        {
        	ab.setMessage("Abort Searching?");
        	
        	ab.setPositiveButton("Abort", new DialogInterface.OnClickListener()
			{
		        @Override
				public void onClick(DialogInterface dialog, int which) 
				{
		        	isSearching = false;
		        	dialog.dismiss();
		        }                
			}
    		);
			
    		ab.setNegativeButton("Continue", new DialogInterface.OnClickListener()
    		{
    	        @Override
    			public void onClick(DialogInterface dialog, int which) 
    			{
    	        	dialog.dismiss();
    	        }                
    		}
    		);
    		
    		ab.show();
        }
    	else if(!startRoot.equalsIgnoreCase(nowLocation) && !root.equalsIgnoreCase(nowLocation))
    	{
			// Moves up one folder. From "/sdcard/", reached by the sdcard row, the parent is "/",
			// because only "/sdcard" without the slash matches startRoot.
			File f = new File(nowLocation);
			getDir(f.getParent());
			Toast.makeText(mContext, "BACK", 500).show();
    	}
    	else
    	{
    		// At startRoot or root there is nowhere to go up, so onKeyDown asks whether to exit.
    		backtf = false;
    	}
    	
    	return backtf;
    }
    
    @Override
    public boolean onKeyDown(int keycode, KeyEvent event)
    {
    	if(keycode == KeyEvent.KEYCODE_BACK)
    	{
    		// backDir returns false only at startRoot or root with nothing running, so the exit
    		// prompt appears only there.
    		if(!backDir())
    		{
		    	new AlertDialog.Builder(this)
		    	.setIcon(R.drawable.ic_launcher)
		    	.setTitle("Fast ZipFile Extractor")
		        .setMessage("Exit ?")
		        .setPositiveButton("Yes",new DialogInterface.OnClickListener()
			    {
			        @Override
			        public void onClick(DialogInterface dialog, int which)
			        {
			            finish();
			            Toast.makeText(mContext, "thank you", Toast.LENGTH_LONG).show();
			        }
			    })
		        .setNegativeButton("No", null)
		        .show();

		    	return true;
	        }
    	}
    	// Back is always taken here; every other key goes on to the system.
    	return keycode == KeyEvent.KEYCODE_BACK || super.onKeyDown(keycode, event);
    }    
    	
	//======================================================================//
 	// URI Link																//
 	//======================================================================//      

    private void goWeb(int select)
    {
    	Uri goUrl;
    	// Each code maps to one fixed page opened in a viewer. Unknown codes get a default page.
    	switch(select){
    		case 1: goUrl = Uri.parse("http://www.appmaker.example/product/apps/fastzip/notice.jsp"); break;
    		case 2: goUrl = Uri.parse("http://www.appmaker.example/product/apps/fastzip/moreinfo.jsp"); break;
			case 10: goUrl = Uri.parse("http://www.appmaker.example/factory/main.jsp"); break;
			case 11: goUrl = Uri.parse("http://www.appmaker.example/product/apps/fastzip/main.jsp"); break;
			case 99: goUrl = Uri.parse("http://www.appmaker.example/product/apps/fastzip/newproduct.jsp"); break;
    		default: goUrl = Uri.parse("http://www.appmaker.example/default/error.jsp");
    	}
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setData(goUrl);
		startActivity(intent);
    }	
    
}
