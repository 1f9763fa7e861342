/*
 * Prepares a Bram file for sending to a scale through the generic transmitter's hooks.
 * getDataToSend reads an absolute path from the current content's extra info and copies that file
 * into the bramTemp folder under the working directory. It then removes the first line of the copy
 * in place and returns the copy's path as the only item. convert and createData turn such path
 * strings into Bram proxies held in one Data. getDataService and getDataToDelete supply no service
 * and no deletions.
 */
package com.mt.mtstar.task.group.scaletrans.transmitter;

import com.mt.mtstar.domain.business.ContentInfoDto;
import com.mt.mtstar.domain.entity.TaskTransmission;
import com.mt.mtstar.domain.filter.DataFilter;
import com.mt.mtstar.domain.scaleproxy.Bram;
import com.mt.mtstar.domain.scaleproxy.Data;
import com.mt.mtstar.domain.scaleproxy.ObjectFactory;
import com.mt.mtstar.domain.scaleproxy.converter.BramConverter;
import com.mt.mtstar.domain.scaleproxy.converter.DataWrapperBean;
import com.mt.mtstar.service.Service;
import com.mt.mtstar.task.group.scaletrans.bean.DataDeleteWrapperBean;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.FilenameUtils;
import org.apache.commons.io.IOUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BramTransmitter extends AbstractGenericTransmitter<String, Bram> implements Transmitter {
	/**
	 * Folder that holds the prepared copies. It ends with a separator so a bare file name can be
	 * appended, and FileUtils.copyFile overwrites an earlier copy with the same name.
	 */
	private static final String BRAM_DIR_PATH = System.getProperty("user.dir") + File.separator + "xmldump" + File.separator + "bramTemp" + File.separator;
	private static final Logger logger = LoggerFactory.getLogger(BramTransmitter.class);
	
	
	@Override
	protected Service<String, String> getDataService() {
		return null;
	}
	
	
	@Override
	protected Logger getLogger() {
		return logger;
	}
	

	@Override
	protected DataWrapperBean<Bram> convert(String data, Set<String> fields) {
		BramConverter converter = new BramConverter();
		return converter.convertToProxy(data, fields);
	}

	
	@Override
	protected Data createData(List<Bram> xmlDataList) {
		ObjectFactory objectFactory = new ObjectFactory();
		Data data = objectFactory.createData();
		data.getBram().addAll(xmlDataList);
		return data;
	}
	
	
	@Override
	protected Map<String, DataDeleteWrapperBean> getDataToDelete(Integer dataSelectionType, String contentData) {
		// Bram files are not deleted through this path: every selection type yields an empty map.
		return new HashMap<String, DataDeleteWrapperBean>();
	}

	/**
	 * 本方法与其他Transmitter不同，本transmitter直接从extrainfo获取bram文件绝对路径，其他则是从Service中获取对象并转化成域代理对象
	 */
	@Override
	protected List<String> getDataToSend(TaskTransmission trans, DataFilter filter, ContentInfoDto currentContent) {
		List<String> list = new ArrayList<String>();
		String filePath = currentContent.getExtraInfo();
		File bramFile = new File(filePath);
		
		if (!bramFile.exists()) {
			// A missing source file gives an empty list rather than an error.
			return list;
		}
		
		String fileName = FilenameUtils.getName(filePath);
		String sendFileName = BRAM_DIR_PATH + fileName;
		
		RandomAccessFile randomAccessFile = null;
		try {
			FileUtils.copyFile(bramFile, new File(sendFileName));

			//去掉第一行
			randomAccessFile = new RandomAccessFile(sendFileName, "rw");
			 
			// The write position starts at the file's start, 0. The loop below shifts every byte
			// after the first line back to this point.
			long writePosition = randomAccessFile.getFilePointer();
			 
			// readLine stops after \n, \r or \r\n, so the pointer lands on the first byte of the
			// second line. A file with no line break is consumed whole and ends up empty.
			randomAccessFile.readLine();

			// 读数据的开始位置
			long readPosition = randomAccessFile.getFilePointer();
			 
			// Worked example: for "HDR\nABC" reading starts at 4 and writing at 0. One read
			// returns the 3 bytes "ABC", which are written at 0. The next read returns -1, and
			// setLength(3) cuts the stale tail, leaving "ABC".
			byte[] buff = new byte[1024];
			 
			// 用于保存临时读取的字节数
			int n;
			 
			// 循环读出数据据
			while (-1 != (n = randomAccessFile.read(buff))) {
				// 移动记录指针到上次读出来的地方
				randomAccessFile.seek(writePosition);
				// 覆盖数据据到上一次的位置（覆盖不完)
				randomAccessFile.write(buff, 0, n);
				//记录上次的指针到下一次开始点
				readPosition += n;
				 
				//移动当前写的位置
				writePosition += n;
				 
				//回到读的位置
				randomAccessFile.seek(readPosition);
			}
			 
			//去掉这写之后部份，需要被删掉
			randomAccessFile.setLength(writePosition);
			// Closing inside the try lets a close failure reach the catch. The finally call covers
			// the paths where an exception skipped this line.
			randomAccessFile.close();
		} catch (Exception e) {
			logger.error("Error while sending bram.", e);
			// A copy that failed is not sent, so no earlier or partial copy goes out instead.
			throw new IllegalStateException("Cannot prepare bram file " + filePath, e);
		} finally {
			IOUtils.closeQuietly(randomAccessFile);
		}
		
		// Reached only when both the copy and the trim succeeded, since any failure throws above.
		list.add(sendFileName);
		return list;
	}

}
