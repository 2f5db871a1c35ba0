package com.fendatia.lang_rus_deutch;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads a URL in the background into a temp file under external storage. On success it renames
 * the file to sdFilename and reports a result code to the listener.
 */
public class my_download_manager {
	public static final Integer ERROR_DOWNLOAD = 10;
	private static final Integer ERROR_CONNECT = 20;
	private static final Integer ERROR_REQUEST_URL= 30;
	private static final Integer ERROR_CREATE_DIR = 40;
	private static final Integer ERROR_CANCEL = 50;
	static final Integer DOWNLOAD_FINISH = 1;

	public String sdPath;
	public String sdFilename; 
	public String sdFilename_temp;
	public URL url;
	public int downloadedSize;
	public int totalSize;
	private File file;
	private HttpURLConnection urlConnection;
	private Integer download_result;
	private Context context;
	private volatile Boolean isCancelled = false, isPause = false;
	private mainTask dt;
	private ProgressListener listener;

	public my_download_manager(Context cnt, String url, String sdPath, String sdFilename, ProgressListener listener){
		// If the URL is malformed, the fields after it stay unset and nothing is reported.
		try {
			this.url = new URL(url);
			// Every download writes to the same temp name inside sdPath.
			sdFilename_temp = "temp.obb";
			this.sdFilename = sdFilename;
			this.sdPath = sdPath;
			this.listener = listener;
			context = cnt;
		}catch(Exception e){
		}
	}
	public Integer startDownlod(){
		dt = new mainTask();
		// Clears a cancel left from an earlier download before this one starts.
		isCancelled = false;
		dt.execute();
		return download_result;
	}
	public void setCancel(){
		isCancelled = true;
	}
	public void setPause(Boolean ps){
		isPause = ps;
	}


	public boolean connect(){
		boolean connected = false;
		try {
			urlConnection = (HttpURLConnection) url.openConnection();
        	urlConnection.setRequestMethod("GET");
			urlConnection.setDoOutput(false);
			urlConnection.connect();
			// Only HTTP 200 counts as connected. Any other code ends the task with ERROR_CONNECT.
			connected = urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK;
		} catch (Exception e) {
		}
		return connected;
	}

	public boolean createDir(){
		boolean created = false;
		try{
			File SDCardRoot = Environment.getExternalStorageDirectory();
			//Создаём каталог для хранения закачиваемых файлов, если он ещё не создан!
			File dir = new File(SDCardRoot, sdPath);
			if (dir.exists() || dir.mkdirs()) {
				// sdPath is joined by plain concatenation, so it must end with a path separator.
				file = new File(SDCardRoot, sdPath + sdFilename_temp);//запись файла во временную директорию
				created = true;
			}
		}
		catch (Exception e){
		}
		return created;
	}

	private void rename_Downloaded_file(){
		File sdcard = Environment.getExternalStorageDirectory();
		File from = new File(sdcard, sdPath + sdFilename_temp);
		File to = new File(sdcard, sdPath + sdFilename);
		from.renameTo(to);
	}


	public boolean download(){
		boolean success = true;

		try (FileOutputStream fileOutput = new FileOutputStream(file);//Создаём файловый поток для записи файла
				InputStream inputStream  = urlConnection.getInputStream()) {
			// getContentLength returns -1 when the server sends no length, and the listener
			// receives that value as is.
			totalSize = urlConnection.getContentLength();
			downloadedSize = 0;
			//Создаём переменную для хранения количество прочитанных байт за 1 подход и размер буфера.
			int bufferLength = 0;
			//Читаем файл по частям
			byte[] buffer = new byte[1024];
			while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
				fileOutput.write(buffer, 0, bufferLength);//Записываем считанную часть в файл на SD-card
				downloadedSize += bufferLength;//Увеличиваем скачанный размер
				dt.onProgressUpdate(downloadedSize);
			}
			//Закрываем потоки
			fileOutput.close();

		}catch(Exception e){
			success = false;
		} finally {
			urlConnection.disconnect();
		}
		return success;
	}


	private class mainTask extends AsyncTask<Void, Integer, Integer> {

		@Override
		protected Integer doInBackground(Void... params) {

			// The directory step comes first because it sets file, which the output stream below
			// needs.
			if (!createDir())
				return ERROR_CREATE_DIR;
			if (!connect())
				return ERROR_CONNECT;
			//Подключение и настройка параметров соединения закончены, запрос настроен.


			try (FileOutputStream fileOutput = new FileOutputStream(file);
					InputStream inputStream  = urlConnection.getInputStream()) {
				totalSize = urlConnection.getContentLength();
				downloadedSize = 0;
				//Создаём переменную для хранения количество прочитанных байт за 1 подход и размер буфера.
				int bufferLength = 0;
				//Читаем файл по частям
				byte[] buffer = new byte[1024];
				while ( (bufferLength = inputStream.read(buffer)) > 0 ) {
					fileOutput.write(buffer, 0, bufferLength);//Записываем считанную часть в файл на SD-card
					downloadedSize += bufferLength;//Увеличиваем скачанный размер
					// No values are published. onProgressUpdate reads the size fields directly.
					publishProgress();
					// Cancel is checked after each chunk of up to 1024 bytes. The partial temp
					// file is left and never renamed.
					if (isCancelled) return ERROR_CANCEL;
					while(isPause);
				}
				//Закрываем потоки
				fileOutput.close();

			}catch(Exception e){
				e.printStackTrace();
				return ERROR_DOWNLOAD;
			} finally {
				urlConnection.disconnect();
			}
			//Завершение загрузки файла на устройство
			return DOWNLOAD_FINISH;
		}

		@Override
		protected void onProgressUpdate(Integer... progress) {
			listener.updateProgress(downloadedSize, totalSize);
		}
		@Override
		protected void onPostExecute(Integer result) {
			// Only a completed download is renamed to its final name.
			if (result==DOWNLOAD_FINISH)
				rename_Downloaded_file();
			listener.onDownloadFinish(result);
			super.onPostExecute(result);
		}
	}


	/**
	 * Both callbacks come from the task's progress and completion methods, which AsyncTask runs on
	 * the UI thread.
	 */
	public static abstract class ProgressListener {  
		abstract void updateProgress(int downloadedSize, int totalSize);
		abstract void onDownloadFinish(Integer result_code);
	}
}
