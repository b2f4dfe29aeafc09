/*
 * Downloads a remote file into a ".temp" file in fixed-size blocks that can resume after a
 * failure, or uploads a request body in one request, and reports results through UpDownloader
 * callbacks. startTask works out the block count, loads or creates per-block byte offsets kept in
 * a ".lck" file, and submits one runnable to a shared static pool. The download runnable walks the
 * blocks in order from the first unfinished one and calls download for each block, which writes at
 * the block's absolute file offset and records its offset in blockSet. Finished blocks are counted
 * in static maps keyed by task id. finalcallback is synchronized and guarded by hasfailCallback;
 * on success it renames the temp file, and on failure it sets stopDown and writes the offsets to
 * the lock file so a later start can resume.
 */
package cn.com.lo.network.http;

import cn.com.lo.utils.FileUtil;
import cn.com.lo.utils.LoLog;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * 下载
 *
 */
public class HttpUpAndDownloadCenter {
	/**
	 * Used only for requests built here without a template; download() itself falls back to 10000
	 * and 60000 ms when a request carries 0.
	 */
	private static final int CONNECT_TIMEOUT = 6000;
	private static final int LOADER_READ_TIMEOUT = 30000;
	/**
	 * blocks is the ceiling of fileLength / blockSize, and threads is set equal to it; one
	 * runnable walks all blocks, so threads counts blocks, not running threads.
	 */
	private int blocks;// 块数
	private int threads; // 计算出的线程数
	/**
	 * Sizes both static pools, so at most five tasks per pool run at once across all instances.
	 */
	private final int maxThreads = 5; // 最多线程数
	/**
	 * Also divides the total downloaded bytes to find the first block to resume from, so it must
	 * not change between a failed run and its resume.
	 */
	private long blockSize = 64 * 1024;// 每块下载大小
	/**
	 * Running total of bytes written for this task across all blocks; loadPrevious rebuilds it
	 * from the lock file and a failed block attempt subtracts its bytes.
	 */
	private final AtomicLong downloaded = new AtomicLong(0);
	/**
	 * High-water mark of downloaded; progress is reported only when downloaded reaches it, so
	 * bytes written again after a retry raise no repeated updates.
	 */
	private long downloadSign = 0;
	private long fileLength;
	private final String fTag = "HttpDownloader";
	private final String destUrl;// 要下载的文件URL
	private final String savePath;// 文件保存地址
	private UpDownloader.DownloadCallback downLoadCallback;
	private UpDownloader.UploadCallback uploadCallback;
	private File lockFile;
	private final int mBufferSize = 6 * 1024;
	/**
	 * Per block, the bytes already written counted from the block's start, as decimal strings;
	 * comma-joined they form the lock file contents.
	 */
	private String[] blockSet;
	private String[] blockSetCopy;// 进度数组的副本
	private int type = 0;
	public int id;
	public String url;
 
	public String fileType;
	public String thumb = null;
	public HttpRequest httpRequest;
	private boolean stopDown = false;
	public static int TYPE_DOWNLOAD = 1, TYPE_UPLOAD = 2;
	public static ExecutorService downloadExecutorFile;
	public static ExecutorService uoloadExecutorFile;
	public static String THUMB_WEEK = "thumb-weak", THUMB_STRONG = "thumb-strong";
	/**
	 * Static and keyed by task id: the first map counts finished blocks, the second holds the
	 * block total; download compares them to decide success, and finalcallback removes both
	 * entries.
	 */
	public static Map<Integer, Integer> countTaskPackage = new ConcurrentHashMap<Integer, Integer>();
	public static Map<Integer, Integer> maxCountTaskPackage = new ConcurrentHashMap<Integer, Integer>();
	/**
	 * Number of retries after the first attempt of a block, so the default of 3 allows four
	 * attempts.
	 */
	public int MAX_TRY_TIME = 3;
	public int successCount = 0;
	/**
	 * Once set, finalcallback returns at once, so only one final callback is sent; startTask
	 * clears it.
	 */
	public boolean hasfailCallback = false;
	public String TEMP = ".temp";
	/**
	 * Set when the server answers a 250 status with resultcode 404; finalcallback then skips
	 * onFailed because onExpired was already sent.
	 */
	public boolean expired = false;
	private boolean isDlForCaiyun = false;

	/**
	 * Asks the server for the length through getFileLength, on the calling thread; httpRequest
	 * stays null, so blocks are fetched from the plain URL with a RANGE header.
	 */
	public HttpUpAndDownloadCenter(int id, String downloadUrl, String destPath, int type, UpDownloader.DownloadCallback downLoadCallback) {
		this.id = id;
		this.destUrl = downloadUrl;
		this.savePath = destPath;
		this.type = type;
		this.fileLength = getFileLength();
		this.downLoadCallback = downLoadCallback;
		if(downloadExecutorFile == null){
			downloadExecutorFile = Executors.newFixedThreadPool(maxThreads);
		}
	}
	/**
	 * Same as above with a known length, so no request is made while constructing.
	 */
	public HttpUpAndDownloadCenter(int id, String downloadUrl, String destPath, long fileLength, int type, UpDownloader.DownloadCallback downLoadCallback) {
		this.id = id;
		this.destUrl = downloadUrl;
		this.savePath = destPath;
		this.type = type;
		this.fileLength = fileLength;
		this.downLoadCallback = downLoadCallback;
		if(downloadExecutorFile == null){
			downloadExecutorFile = Executors.newFixedThreadPool(maxThreads);
		}
	}
	/**
	 * Thumbnail download through a request template; the thumb value is appended to the URL as a
	 * query parameter.
	 */
	public HttpUpAndDownloadCenter(int id,String downloadUrl, String destPath, long fileLength, int type,
			String thumb, HttpRequest httpRequest, UpDownloader.DownloadCallback downLoadCallback) {
		this(id, downloadUrl, destPath, type, fileLength, httpRequest);
		this.downLoadCallback = downLoadCallback;
		this.thumb = thumb;
		// A 64 KiB placeholder keeps the zero-length guard in downloadOrUpdownload from failing; a
		// set thumb forces one block and download() takes the real length from Content-Length.
		if (thumb != null && fileLength == 0) {
			this.fileLength = 64 * 1024;
		}
	}

	/**
	 * Upload variant: fileLength is the size used for progress, and the body to send comes from
	 * httpRequest.
	 */
	public HttpUpAndDownloadCenter(int id,String downloadUrl, String destPath, long fileLength, int type
			, String fileType, HttpRequest httpRequest, UpDownloader.UploadCallback uploadCallback) {
		this(id, downloadUrl, destPath, type, fileLength, httpRequest);
		this.uploadCallback = uploadCallback;
		this.type = type;
		this.fileType = fileType;
	}

	/**
	 * Shared by the template constructors; unlike the public ones it creates the upload pool as
	 * well.
	 */
	private HttpUpAndDownloadCenter(int id, String destUrl, String savePath, int type, long fileLength, HttpRequest httpRequest) {
		this.id = id;
		this.type = type;
		this.destUrl = destUrl;
		this.savePath = savePath;
		this.fileLength = fileLength;
		this.httpRequest = httpRequest;
		if(downloadExecutorFile == null){
			downloadExecutorFile = Executors.newFixedThreadPool(maxThreads);
		}
		if(uoloadExecutorFile == null){
			uoloadExecutorFile = Executors.newFixedThreadPool(maxThreads);
		}
	}

	/**
	 * Clearing both flags lets a stopped or failed task be started again on the same object.
	 */
	public void startTask() {
		stopDown = false;
		hasfailCallback = false;
		downloadOrUpdownload();
	}

	private void downloadOrUpdownload() {
		// A length of 0 means getFileLength found no Content-Length or failed, so a download is
		// reported failed before any file is touched.
		if(fileLength == 0 && type == TYPE_DOWNLOAD){
			if(downLoadCallback != null)
				downLoadCallback.onFailed();
			return;
		}
		LoLog.d("doload", "下载文件" + destUrl + ",保存路径=" + savePath);
		try {
			File file = null;
			// An upload reads the file at savePath itself, while a download writes to savePath +
			// TEMP and renames it only on success.
			if (type == TYPE_UPLOAD)
				file = new File(savePath);
			else
				file = new File(savePath + TEMP);

			lockFile = new File(savePath + ".lck");
			// A lock file that exists but cannot be written aborts through the catch below, which
			// sends onFailed.
			if (lockFile.exists() && !lockFile.canWrite()) {
				throw new Exception("文件被锁住，或许已经在下载中了");
			}
			// 1. 初始化文件信息
			File fileParentPath = file.getParentFile();
			if (!fileParentPath.exists()) {
				fileParentPath.mkdirs();// 创建目录
				LoLog.d("doload", "创建目录=" + fileParentPath.getAbsolutePath());
			}

			if (!fileParentPath.canWrite()) {
				throw new Exception("保存目录不可写");
			}
			LoLog.d("doload", "下载文件的大小:" + fileLength);
			// For example, 150000 bytes with 65536-byte blocks gives 2 full blocks plus a
			// remainder of 18928, so 3 blocks.
			if(fileLength > 0 && thumb == null){
				blocks = (int) (fileLength / (blockSize));
				blocks = ((fileLength % blockSize) > 0) ? blocks + 1 : blocks;
			}else {
				blocks = 1;
			}
			threads = blocks;
			
			// Reset before prepareBlockSet so the counter exists even if loading the saved
			// progress throws.
			countTaskPackage.put(id, 0);
			maxCountTaskPackage.put(id, threads);
			// 2.初始化http处理器
			prepareBlockSet(file);// 检查是否有相同文件下载，有继续断点下载。 无 从零开始下载。
			File uploadFile = null;
			if (type == TYPE_UPLOAD) {
				 uploadFile = new File(savePath);
			}
			// 3.初始化下载线程
			int per = (int) (downloaded.longValue() / blockSize);
			countTaskPackage.put(id, per);
			successCount = per;
			if (type == TYPE_DOWNLOAD) {
				downLoadCallback.onStart(id);
				// A single task processes every block in sequence; the pool runs separate tasks in
				// parallel, not the blocks of one task.
				DownloadThread task = new DownloadThread(per, threads, type);
				downloadExecutorFile.execute(task);// 上线程池中运行
			} else if(type == TYPE_UPLOAD){
				uploadCallback.onStart(id);
				UploadThread task = new UploadThread(per, threads,uploadFile);
				uoloadExecutorFile.execute(task);// 上线程池中运行
			}	
		} catch (Exception e) {
			// Any exception here, including a bad number in the lock file, becomes one onFailed or
			// upload onFailed call for this task.
			e.printStackTrace();
			if (type == TYPE_DOWNLOAD) {
				LoLog.d("doload",
						"downloadOrUpdownload下载失败回调-----" + id + "------------"
								+ savePath);
				if (downLoadCallback != null) {
					downLoadCallback.onFailed();
				}
			} else {
				LoLog.d("doload",
						"downloadOrUpdownload上传失败回调-----" + id + "------------"
								+ savePath);
				if (uploadCallback != null) {
					uploadCallback.onFailed();
				}
			}
		}
		LoLog.d("doload","方法走完-------threads"+threads+"-----" + id + "------------" + savePath);
	}

	/**
	 * 完成所有下载后执行
	 * 
	 * @param success
	 */
	private synchronized void finalcallback(boolean success) {
		//只成功/失败回调一次。避免已成功，但存在部分线程失败回调错误通知业务。
		if(hasfailCallback)
			return;
		// Removing the counters ends tracking for this id whichever way the task ends.
		countTaskPackage.remove(id);
		maxCountTaskPackage.remove(id);
		if (success) {

			LoLog.d("doload", "删除进度文件:" + lockFile.getAbsolutePath());
			// The progress record is deleted on success so a later start of the same path begins
			// from zero.
			lockFile.delete();// 删除下载记录文件

			if (type != TYPE_UPLOAD) {
				File temp = new File(savePath + TEMP);
				LoLog.d("doload", "1换文件名:" + temp.getAbsolutePath());
				// Only a download has a temp file; the finished file appears under savePath only
				// after this rename.
				temp.renameTo(new File(savePath));// 新完整下载的文件，文件更名
				LoLog.d("doload", "2换文件名:" + (temp.getAbsolutePath() + "/n" + savePath));
			}

			if (type == TYPE_DOWNLOAD) {
				LoLog.d("doload", "下载成功回调-----" + id + "------------" + savePath);
				downLoadCallback.onSucceed(id + "", savePath);
			} else {
				LoLog.d("doload", "上传成功回调-----" + id + "------------" + savePath);
				uploadCallback.onSucceed(url);
			}

		} else {
			// stopDown makes the running loops stop at their next check, and hasfailCallback
			// blocks later calls from those threads.
			stopDown = true;
			hasfailCallback = true;
			if (type == TYPE_DOWNLOAD) {
				LoLog.d("doload", "下载失败回调-----" + id + "------------" + savePath);
				if(!expired){
					this.downLoadCallback.onFailed();
				}
			} else {
				LoLog.d("doload", "上传失败回调-----" + id + "------------" + savePath);
				this.uploadCallback.onFailed();
			}

			// 记录下载过的位置
			StringBuffer sb = new StringBuffer();
			// Writes the offsets as, for example, "65536,8928,0", which loadPrevious reads back on
			// the next start.
			for (int j = 0; j < threads; j++) {
				sb.append(blockSet[j] + ",");
			}
			if (sb.length() > 0)
				FileUtil.writeStringToFile(lockFile, sb.substring(0, sb.length() - 1));
		}
	}

	/**
	 * 准备数据
	 *
	 * @throws IOException
	 * @throws Exception
	 */
	private void prepareBlockSet(File file) throws Exception, IOException {
		// An existing temp file with a lock file means an earlier run stopped part way; without a
		// lock file the offsets start at zero.
		if (file.exists()) {
			if (file.canWrite()) {
				LoLog.d("doload", "检查之前下载的文件");
				if (lockFile.exists()) {
					LoLog.d("doload", "加载之前下载进度");
					loadPrevious();
				} else {
					lockFile.createNewFile();
					// 下载之前新建记录文件。线程断开时，只写入进度值。
					if (blockSet == null) {
						// Offsets already in memory from an earlier start on this object are kept
						// rather than zeroed.
						blockSet = new String[threads];
						for (int j = 0; j < threads; j++) {
							blockSet[j] = "0";
						}
					}
				}
			} else {
				throw new Exception("保存文件不可写,无法继续下载");
			}
		} else {// 之前从来没有下载过的文件
			lockFile.createNewFile();
			// 下载之前新建记录文件。线程断开时，只写入进度值。
			if (blockSet == null) {
				blockSet = new String[threads];
				for (int j = 0; j < threads; j++) {
					blockSet[j] = "0";
				}
			}
		}
		// The copy is taken after blockSet is final for this start; the retry handler zeroes
		// entries in both arrays.
		blockSetCopy = Arrays.copyOf(blockSet, blockSet.length);
	}

	/**
	 * 读出之前下载进度
	 *
	 * @throws Exception
	 */
	private void loadPrevious() throws Exception {
		// Reads the whole lock file into memory before splitting it, since one read call may
		// return only part of it.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		FileInputStream inputStream = null;
		byte[] buf = new byte[4096];
		int len = -1;
		try {
			inputStream = new FileInputStream(lockFile);
			while (true) {

				len = inputStream.read(buf);
				if (-1 == len) {
					break;
				}
				baos.write(buf, 0, len);// 读进文件数组
			}

			baos.flush();

			// One entry per block, in block order, as written by finalcallback.
			blockSet = baos.toString().split(",");
			// The saved blocks are the whole progress, so a second load on the same object starts
			// the count again instead of adding to it.
			downloaded.set(0);
			StringBuffer sb = new StringBuffer();
			//记录的块数少于当前块数时，进度作废，重新开始。
			if ((blockSet != null) && (blockSet.length < threads))
			{
				lockFile.delete();// 删除下载记录文件
				lockFile.createNewFile();
				blockSet = new String[threads];
				for (int i = 0; i < threads; i++) {
					blockSet[i] = "0";
				}
			}else{
				for (int i = 0; i < blockSet.length; i++) {
					// Empty entries count as nothing downloaded for that block.
					if (blockSet[i] == null || "".equals(blockSet[i]))
						blockSet[i] = "0";
					sb.append(blockSet[i] + ",");
					// A non-numeric entry throws NumberFormatException, which reaches
					// downloadOrUpdownload's catch and reports failure.
					downloaded.addAndGet(Long.parseLong(blockSet[i]));// 让全局记录下载的递增
					LoLog.d("doload", "已下载过的文件" + Long.parseLong(blockSet[i]));
				}
			}
			
			
			LoLog.d("doload",
					"之前的文件大小应该是:" + sb.toString() + "downloaded.longValue()"
							+ "  i = " + downloaded.longValue() / blockSize
							+ ",% =" + downloaded.longValue() % blockSize);
		} finally {
			if (null != baos)
				baos.close();
			if (null != inputStream)
				inputStream.close();
		}
	}

	/**
	 * 闭包线程所在的信息类
	 *
	 */
	private class DownloadThread implements Runnable {
		private String tempDestUrl;
		/**
		 * per is the index of the first block this runnable works on; threads is the total block
		 * count.
		 */
		private int per = 0,// 第几个线程
				threads = 0,
				tryTimes = 0;
		private int type = 1;

		public DownloadThread(int per, int threads, int type) throws Exception {
			this.per = per;
			this.threads = threads;
			this.type = type;
		}


		private String getThreadName() {
			return "DownloadThread-" + HttpUpAndDownloadCenter.this.id + "=>";
		}

		@Override
		public void run() {

			long blockBegin = 0;// 下载索引起始点
			long blockEnd = 0;// 下载索引终点
			// i advances only after a block downloads (the i + 1 below), so a failed block is
			// retried at the same index.
			for (int i = per; i < threads;) {
				// Checked before each block so stop() or an earlier failure ends the loop without
				// opening another connection.
				if (HttpUpAndDownloadCenter.this.stopDown) {
					LoLog.d("CallBack", "onFailed");
					// 下载中间取消时，前面已经下载完成的，马上写入锁定文件，便于下次下载知道好之前下载进度。
					finalcallback(false);
					hasfailCallback = true;
					return;
				}
				int tempFlag = -1;

				// Resumes inside the block: with block 2, 65536-byte blocks and a saved "8928",
				// blockBegin is 140000.
				if (HttpUpAndDownloadCenter.this.blockSet[i] == null)// 此线程上次没有下载过
					blockBegin = i * HttpUpAndDownloadCenter.this.blockSize;
				else
					// 此线程上次下载过
					blockBegin = i * HttpUpAndDownloadCenter.this.blockSize
							+ Long.parseLong(HttpUpAndDownloadCenter.this.blockSet[i]);

				// blockEnd is exclusive; only the last block ends at fileLength instead of a block
				// boundary.
				blockEnd = (i + 1) * HttpUpAndDownloadCenter.this.blockSize;
				if (i == threads - 1) {
					blockEnd = HttpUpAndDownloadCenter.this.fileLength;
					// The saved offset is compared with the whole last block. When nothing is left
					// before fileLength, the whole file is on disk from an earlier run and success
					// is reported at once.
					if (Long.valueOf(HttpUpAndDownloadCenter.this.blockSet[i]) >= (HttpUpAndDownloadCenter.this.fileLength - i * HttpUpAndDownloadCenter.this.blockSize)) {
						tempFlag = 0;
						if (HttpUpAndDownloadCenter.this.fileLength - blockBegin == 0) {
							//上次已全部下载完成，直接成功回调。
							HttpUpAndDownloadCenter.this.finalcallback(true);
						}
					}
				} else {
					// A non-last block is complete once its saved offset reaches blockSize.
					if (Long.valueOf(HttpUpAndDownloadCenter.this.blockSet[i]) >= HttpUpAndDownloadCenter.this.blockSize)
						tempFlag = 0;
				}
				// An already complete block ends this runnable with return, not continue, so later
				// blocks are not visited by it.
				if (tempFlag == 0) {
					LoLog.d("doload", "所有块已经下载完毕.Begin=" + blockBegin + ",End=" + blockEnd);
					HttpUpAndDownloadCenter.this.successCount++;
					HttpUpAndDownloadCenter.countTaskPackage.put(
							HttpUpAndDownloadCenter.this.id,
							HttpUpAndDownloadCenter.this.successCount);
					return;
				} else {
					// Equals blockBegin above; it is the absolute file position where this block's
					// data is written.
					long startPos = i * HttpUpAndDownloadCenter.this.blockSize// 开始位置
							+ Long.parseLong(HttpUpAndDownloadCenter.this.blockSet[i]);
					try {
						LoLog.d("doload", getThreadName() + "下载线程."
								+ toString());

						// 下载回来的数据要从定位地方开始写
						LoLog.d("doload", getThreadName() + ":定位文件位置.Pos=" + startPos
								* 1);

						LoLog.d("doload", getThreadName() + ":开始下载.[ " + startPos
								+ " - " + blockEnd + "]");

						// A center made without a request template fetches the plain URL with a RANGE
						// header; one with a template puts the range into the query.
						if (HttpUpAndDownloadCenter.this.httpRequest == null) {
							tempDestUrl = HttpUpAndDownloadCenter.this.destUrl;
						} else if (HttpUpAndDownloadCenter.this.thumb != null) {
							tempDestUrl = HttpUpAndDownloadCenter.this.destUrl + "&thumb=" + HttpUpAndDownloadCenter.this.thumb;
						} else {
							tempDestUrl = HttpUpAndDownloadCenter.this.destUrl + "&range=" + startPos + "-" + blockEnd;
						}
						HttpRequest httpRequest;
						if (HttpUpAndDownloadCenter.this.httpRequest == null) {
							httpRequest = new HttpRequest(tempDestUrl,
								HttpRequest.GET);
							httpRequest.setUrl(tempDestUrl);
							// With setCaiyunDownload the range is closed at blockEnd, otherwise
							// open-ended; in both cases the write loop stops at blockEnd.
							if(HttpUpAndDownloadCenter.this.isDlForCaiyun)
								httpRequest.addHeader("RANGE", "bytes=" + startPos + "-"+ blockEnd);
							else
								httpRequest.addHeader("RANGE", "bytes=" + startPos + "-");
							httpRequest.setConnectTimeout(CONNECT_TIMEOUT);
							httpRequest.setReadTimeout(LOADER_READ_TIMEOUT);
						}else{
							// Each block gets a new request copying method, headers and timeouts
							// from the template, so the template itself is not changed.
							httpRequest = new HttpRequest(tempDestUrl,HttpUpAndDownloadCenter.this.httpRequest.getRequestMethod());
							Map<String, String> headers = HttpUpAndDownloadCenter.this.httpRequest.getHeaders();
							if (headers != null && !headers.isEmpty()) {
								Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
								while (iterator.hasNext()) {
									Map.Entry<String, String> entry = iterator.next();
									httpRequest.addHeader(entry.getKey(), entry.getValue());
								}
							}
							httpRequest.setConnectTimeout(HttpUpAndDownloadCenter.this.httpRequest.getConnectTimeout());
							httpRequest.setReadTimeout(HttpUpAndDownloadCenter.this.httpRequest.getReadTimeout());
						}
						download(httpRequest, HttpUpAndDownloadCenter.this.downLoadCallback,startPos, blockEnd, i);
						
						LoLog.d("doload", getThreadName() + "下载完成.");
						tryTimes = 0;
						i = i + 1;
						continue;
					} catch (Exception e) {

						LoLog.d("doload", getThreadName() + "下载错误:" + e.getMessage()
								+ "-----tryTimes:" + tryTimes);

						// Rolls back this block: with block 2 at "8928" the total drops by 8928
						// and the block restarts from its first byte.
						HttpUpAndDownloadCenter.this.downloaded
								.addAndGet(-Long
										.parseLong(HttpUpAndDownloadCenter.this.blockSet[i]));
						HttpUpAndDownloadCenter.this.blockSet[i] = "0";
						HttpUpAndDownloadCenter.this.blockSetCopy[i] = "0";

						// tryTimes goes 0, 1, 2, 3 on the first three failures; the fourth failure
						// with the default of 3 ends the task.
						if (tryTimes < HttpUpAndDownloadCenter.this.MAX_TRY_TIME) {
							tryTimes += 1;
							e.printStackTrace();
						} else {
							finalcallback(false);
							hasfailCallback = true;
							break;
						}
					}
				}
			}
		}
	}

	/**
	 * 闭包线程所在的信息类
	 * 上传
	 */
	private class UploadThread implements Runnable {
		private final String TAG = UploadThread.class.getSimpleName();
		public String tempDestUrl;
		public File file;
		private int per = 0,// 第几个线程
				 threads = 0;
		public int tryTimes = 0;

		public UploadThread(int per, int threads,File file) throws Exception {
			this.threads = threads;
			this.file = file;
			this.per = per;
		}


		private String getThreadName() {
			return TAG+HttpUpAndDownloadCenter.this.id + "=>";
		}

		@Override
		public void run() {

            // The whole body goes in one request, so the range is 0 to the body length; the per
            // argument 1 only appears in log text.
            try {
                upload(HttpUpAndDownloadCenter.this.httpRequest, HttpUpAndDownloadCenter.this.uploadCallback, 0,HttpUpAndDownloadCenter.this.httpRequest.getBody().length,1);

                LoLog.d("doload", getThreadName() + "上传完成.");
            } catch (Exception e) {
                LoLog.d("doload", getThreadName() + "上传错误:" + e.getMessage()
                        + "-----tryTimes:" + tryTimes);
                // Reports failure once; hasfailCallback stops further final callbacks for this
                // task.
                finalcallback(false);
                hasfailCallback = true;
                e.printStackTrace();
            }
		}
	}

	/**
	 * Fetches one block, writes it at its absolute offset in the temp file and updates blockSet,
	 * downloaded and the block counter; it ends the task through finalcallback on a bad status or
	 * when every block is done.
	 */
	private void download(final HttpRequest url, UpDownloader.DownloadCallback listener, long blockBegin, long blockEnd, int per) throws IOException {
		// A stop seen here sends the failure path once more, which finalcallback ignores if
		// already sent.
		if (HttpUpAndDownloadCenter.this.stopDown) {
			LoLog.d("CallBack", "onFailed");
			HttpUpAndDownloadCenter.this.finalcallback(false);
			hasfailCallback = true;
			return;
		}
		String streamId = savePath;

		String path = streamId + TEMP;
		RandomAccessFile mRandomOut = null;
		// Random access lets each block write at its own offset in the same temp file, so blocks
		// can be written in any order.
		mRandomOut = new RandomAccessFile(path, "rw");// 本地文件随机IO，可以边下边写。
		mRandomOut.seek(blockBegin);// 定位写入数据的位置

		ByteArrayOutputStream bos = null;
		InputStream inputStream = null;
		HttpURLConnection conn = null;
		int responseCode = 0;
		try {
			URL httpUrl = HttpClient.parseURL(url.getUrl());
			conn = (HttpURLConnection) httpUrl.openConnection();
			conn.setConnectTimeout(url.getConnectTimeout() == 0 ? 10000 : url.getConnectTimeout());
			conn.setReadTimeout(url.getReadTimeout() == 0 ? 60000 : url.getReadTimeout());
			conn.setRequestMethod(url.getRequestMethod());
			conn.setDoInput(true);
			Map<String, String> headers = url.getHeaders();
			if (headers != null && !headers.isEmpty()) {
				Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					conn.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			HttpResponse resp = new HttpResponse();
			// getResponseCode sends the request; an IOException here leaves responseCode at 0 and
			// reaches the retry handler in run.
			responseCode = conn.getResponseCode();
			resp.setResponseCode(responseCode);
			LoLog.d("doload", "下载块=" + per + "responseCode" + responseCode);
			
			// A thumbnail response is the whole file, so the block is redefined as byte 0 to
			// Content-Length; a missing header throws NumberFormatException.
			if(thumb != null){//缩略图时获取回来会是文件全称
				fileLength = Long.parseLong(conn.getHeaderField("Content-Length"));
				blockEnd = fileLength;
				blockBegin = 0;
			}
			// To a RANGE header a 200 carries the file from its start, so it fits only a block that
			// starts at 0; for a later block nothing is written.
			boolean fits = responseCode != 200 || blockBegin == 0 || httpRequest != null;
			if (responseCode < 400 && fits) {
				inputStream = conn.getInputStream();
				LoLog.d("doload", "下载块=" + per);
				byte[] buffer = new byte[6 * 1024];
				// Status 250 carries an XML result instead of file bytes, so the body is buffered
				// and parsed rather than written to the file.
				if (responseCode != 250) {
					int size = 0;
					boolean reachedEnd = false;
					while ((size = inputStream.read(buffer, 0, mBufferSize)) != -1 && HttpUpAndDownloadCenter.this.stopDown == false) {
						// 本块剩余未写的字节数
						long write = blockEnd - blockBegin;
						if (size >= write) {
							size = (int) write;// 再多读的不要了，已经写到了结尾位置。
							reachedEnd = true;
						}
						mRandomOut.write(buffer, 0, size);// 写入本地文件，按写入的字节大小
						blockBegin += size;
						downloaded.addAndGet(size);
						// downloaded first catches up with downloadSign after a rollback; updates
						// resume once it reaches the old mark again.
						if (downloaded.longValue() >= downloadSign)
							downloadSign = downloaded.longValue();
						if (downloaded.longValue() <= fileLength) {
							if (downloaded.longValue() == downloadSign)
								listener.onProgressUpdate(downloaded.longValue(), fileLength);
						}
						// Stores the offset within the block: block 2 with blockBegin 140000 and
						// 65536-byte blocks stores "8928".
						blockSet[per] = String.valueOf((blockBegin - (per * blockSize)));// 记录本块已下载的大小
						if (reachedEnd) {
							break;
						}
					}
				} else {
					// 250 时读取返回内容，解析是否已过期
					bos = new ByteArrayOutputStream();
					int size = 0;
					while ((size = inputStream.read(buffer, 0, mBufferSize)) != -1) {
						bos.write(buffer, 0, size);
					}
					bos.flush();
					resp.setBytes(bos.toByteArray());
					parseDownloadResponse(resp, listener);
					return;
				}
			}

			// 200 counts as a finished block unless it answered a RANGE header for a later block;
			// 206 counts only for downloads. Any other status, or a stop, fails the whole task.
			if(((responseCode == 200 && fits) || (responseCode == 206 && type == TYPE_DOWNLOAD)) && !this.stopDown){
				// Counts one more finished block for this id; success below needs it to reach the
				// total in maxCountTaskPackage.
				int count = countTaskPackage.get(id);
				count ++;
				countTaskPackage.put(id, count);
			}else{
				LoLog.d("CallBack", "onFailed");
				finalcallback(false);
				hasfailCallback = true;
			}
			// Success needs every block counted and a 200 or, for downloads, a 206 status on this
			// last response.
			if(countTaskPackage.get(id) != null && maxCountTaskPackage.get(id) != null 
					&& countTaskPackage.get(id).intValue() == maxCountTaskPackage.get(id).intValue() 
					&& (responseCode == 200 || (responseCode == 206 && type == TYPE_DOWNLOAD))){
				finalcallback(true);
			}else{
				// Writing up to fileLength also counts as success, for example when blocks were
				// skipped as complete and never counted.
				if(blockBegin == fileLength){//已写到文件末尾时也按成功处理
					LoLog.d("kami", "全部文件已经下载完成 ！！--未识别下载成功，强制转换包名。");
					finalcallback(true);
				}
			}
			LoLog.d("kami", "id = " + id + ",blockBegin = " + blockBegin + ", fileLength = " + fileLength);
			LoLog.d("doload", ":下载结束"+String.valueOf(countTaskPackage.get(id)) +  "------------------------" + String.valueOf(maxCountTaskPackage.get(id)));
		} finally {
			if (bos != null) {
				bos.close();
			}
			if (inputStream != null) {
				inputStream.close();
			}
			if (conn != null) {
				conn.disconnect();
			}
			
			if(mRandomOut != null)
				mRandomOut.close();
			
			// An unchecked exception reaches the retry handler in DownloadThread.run; it is thrown
			// only while no stop has been recorded.
			if (400 <= responseCode && !stopDown) {
				throw new RuntimeException();
			}
		}
	}

	/**
	 * Sends the request body in one POST and passes the response to parseResponse, which decides
	 * success or failure.
	 */
	private void upload(final HttpRequest url, UpDownloader.UploadCallback listener, long blockBegin, long blockEnd, int per) throws IOException {
		if (HttpUpAndDownloadCenter.this.stopDown) {
			return;
		}
		HttpURLConnection mConnection = null;
		OutputStream mDos = null;
		ByteArrayOutputStream mBos = null;
		InputStream mIs = null;
		byte[] result = null;

		try {
			URL httpUrl = HttpClient.parseURL(url.getUrl());
			mConnection = (HttpURLConnection) httpUrl.openConnection();
			mConnection.setConnectTimeout(url.getConnectTimeout() == 0 ? 10000 : url.getConnectTimeout());
			mConnection.setReadTimeout(url.getReadTimeout() == 0 ? 60000 : url.getReadTimeout());
			mConnection.setRequestMethod(url.getRequestMethod());
			mConnection.setDoInput(true);
			// Fixed-length streaming sends the body without buffering it all again; the length
			// must equal the bytes actually written.
			mConnection.setFixedLengthStreamingMode((int) (blockEnd - blockBegin));
            byte[] postBody = null;
			// Only a POST gets a body; for other methods postBody stays null and nothing is
			// written.
			if(HttpRequest.POST.equals(mConnection.getRequestMethod())){
				mConnection.setDoOutput(true);
				postBody = url.getBody();
	            if (postBody != null && postBody.length > 0) {
	            	mConnection.setRequestProperty("Content-Length",String.valueOf(postBody.length));
	            }
			}
			Map<String, String> headers = url.getHeaders();
			if (headers != null && !headers.isEmpty()) {
				Iterator<Map.Entry<String, String>> iterator = headers.entrySet().iterator();
				while (iterator.hasNext()) {
					Map.Entry<String, String> entry = iterator.next();
					mConnection.setRequestProperty(entry.getKey(), entry.getValue());
				}
			}
			// output   
			if(postBody != null)
			{
				ByteArrayInputStream mBis = new ByteArrayInputStream(postBody);
				mDos = mConnection.getOutputStream();
				// Chunks are at most 10240 bytes: a 25000-byte body goes out as 10240, 10240 and
				// 4520.
				int bufferSize = Math.min(mBis.available(), 10240);
				 byte[] buf = new byte[bufferSize];
		            // Read file data
		            int len = mBis.read(buf, 0, bufferSize);
		            while (len > 0 && !HttpUpAndDownloadCenter.this.stopDown) {
		                // For a ByteArrayInputStream available() is what remains, so bufferSize
		                // bytes were read and the whole chunk is valid.
		                mDos.write(buf, 0, bufferSize);
						downloaded.addAndGet(bufferSize);
						if (downloaded.longValue() >= downloadSign)
							downloadSign = downloaded.longValue();
						if (downloaded.longValue() <= fileLength) {
							if (downloaded.longValue() == downloadSign)
								listener.onProgressUpdate(downloaded.longValue(), fileLength);
						}
						
						LoLog.d("doload", "上传线程id："+per+id+ "------------" + savePath +"/n-----------上传进度："+downloaded.longValue()+"文件大小："+fileLength);
		                bufferSize = Math.min(mBis.available(), 10240);
		                len = mBis.read(buf, 0, bufferSize);
		            }
		            mDos.flush();
			}

			HttpResponse resp = new HttpResponse();
			int responseCode = mConnection.getResponseCode();
			resp.setResponseCode(responseCode);
			// The body is read only below 400; at 400 or above no bytes are set on resp.
			if (responseCode < 400) {
				mIs = mConnection.getInputStream();
				mBos = new ByteArrayOutputStream();
				byte[] buffer = new byte[mBufferSize];
				int size = 0;
				while ((size = mIs.read(buffer, 0, mBufferSize)) != -1) {
					mBos.write(buffer, 0, size);
				}
				mBos.flush();
				result = mBos.toByteArray();
				resp.setBytes(result);
			}

			// All response headers and the body are joined into one log entry, then passed on with
			// the response.
			Map<String, List<String>> headers2 = mConnection.getHeaderFields();
			StringBuffer sbuffer = new StringBuffer();
			sbuffer.append("send.responseCode = ").append(responseCode).append(", url = ").append(mConnection.getURL().toString());
			for (Map.Entry<String, List<String>> entry : headers2.entrySet()) {
				sbuffer.append("\r\n");
				if (entry.getKey() != null) {
					sbuffer.append(entry.getKey()).append(": ");
				}
				List<String> values = entry.getValue();
				for (String value : values) {
					sbuffer.append(value);
				}
			}
			if (result != null) {
				sbuffer.append("result.length = " + FileUtil.formatSize(result.length) + ", result = " + new String(result));
			}
			LoLog.d("HttpDownloader", sbuffer.toString());
			sbuffer.setLength(0);

			resp.setHeaderFields(headers2);
			parseResponse(resp, listener);
		} finally {
			if (mDos != null) {
				mDos.close();
			}
			if (mBos != null) {
				mBos.close();
			}
			if (mIs != null) {
				mIs.close();
			}
			if (mConnection != null) {
				mConnection.disconnect();
			}
		}
	}

	/**
	 * A response with a body counts as a finished upload and sends success; any other case sends
	 * failure, and onHttpResponse is called in every case.
	 */
	private void parseResponse(HttpResponse response, UpDownloader.UploadCallback callback) {
		if(response != null){
			byte[] bytes = response.getBytes();
			if(bytes != null){
				int count = countTaskPackage.get(id).intValue();
				count = (count + 1);
				countTaskPackage.put(id, count);
				// The first response body becomes url, which finalcallback passes to the upload
				// onSucceed.
				if(url == null){
					url = new String(response.getBytes());
				}
				finalcallback(true);
			}else{
				finalcallback(false);
				hasfailCallback = true;
			}
		}else{
			finalcallback(false);
			hasfailCallback = true;
		}
		callback.onHttpResponse(response);
	}

	/**
	 * Looks for a results element whose resultcode attribute is "404" and treats it as an expired
	 * link; any other result sends no callback from here.
	 */
	private void parseDownloadResponse(HttpResponse response, UpDownloader.DownloadCallback callback) {
		if(response != null){
			byte[] bytes = response.getBytes();
			if(bytes != null){
				try{
					XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
					XmlPullParser xmlPullParser = factory.newPullParser();
					xmlPullParser.setInput(new ByteArrayInputStream(bytes,0,bytes.length),"UTF-8");
					int eventType = xmlPullParser.getEventType();
					//过期
					while (eventType != XmlPullParser.END_DOCUMENT) {
						switch (eventType) {
							case XmlPullParser.START_TAG:
								String nodeName = xmlPullParser.getName();
								if("results".equals(nodeName)){
									String resultcode = xmlPullParser.getAttributeValue(null, "resultcode");
									if("404".equals(resultcode)){
										callback.onExpired();
										// expired is set before finalcallback(false) so that call
										// skips onFailed after onExpired was sent.
										this.expired = true;
										finalcallback(false);
										hasfailCallback = true;
									}
								}
								break;
							default:
								break;
						}
						eventType = xmlPullParser.next();
					}
				}catch (XmlPullParserException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}else{
				finalcallback(false);
				hasfailCallback = true;
			}
		}else{
			finalcallback(false);
			hasfailCallback = true;
		}
	}

	/**
	 * 获取下载文件大小
	 *
	 * @return
	 */
	private long getFileLength() {
		// Returns 0 when the URL is malformed, the connection fails or Content-Length is absent,
		// which makes a later start fail at once.
		long fileLength = 0;
		HttpURLConnection conn = null;
		try {
			// Reading a header field makes the connection send its default GET request.
			conn = (HttpURLConnection) new URL(destUrl).openConnection();
			if (null != conn.getHeaderField("Content-Length"))
				fileLength = Long.parseLong(conn.getHeaderField("Content-Length"));
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (conn != null)
				conn.disconnect();
		}
		return fileLength;
	}

	/**
	 * Goes through the failure path: sets stopDown, notifies, and saves offsets to the lock file
	 * so a later start resumes.
	 */
	public void stop() {
		finalcallback(false);
	}

	/**
	 * Parses a wrapped list of key|value pairs separated by ";" into a map; null input gives null.
	 */
	public static HashMap<String, String> getUrl(String repStr) {
		if (repStr == null) {
			return null;
		}

		HashMap<String, String> map = new HashMap<String, String>();
		String values[] = null;

		// The first and last characters are dropped whatever they are, so "[a|1;b|2]" gives {a=1,
		// b=2}; an entry without "|" throws.
		String rep_ = repStr.substring(1, repStr.length() - 1);
		String temp[] = rep_.split(";");
		for (String fileInfo : temp) {
			values = fileInfo.split("\\|");
			map.put(values[0], values[1]);
		}
		return map;
	}

	/**
	 * Read by each block's retry check, so a change takes effect at the next failure.
	 */
	public void setMaxTryTime(int times) {
		MAX_TRY_TIME = times;
	}

	/**
	 * Must be called before startTask, since the block count and resume index are computed there
	 * from blockSize.
	 */
	public void setCaiyunDownload(boolean caiyunDownload){
		this.isDlForCaiyun = caiyunDownload;
		// 131071-byte blocks: a 300000-byte file gives 2 full blocks plus 37858 bytes, so 3
		// blocks.
		blockSize = 256 * 512 - 1;// 每块下载大小
	}
}
