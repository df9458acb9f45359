/*
 * Reads invoice fields (code, number, date, check code, type, amount) out of PDF invoices into a
 * PdfInvoiceModel. The PDF is first rendered to a PNG through EwmUtil and the resulting QR text is
 * split into fields. If that yields no invoice code, the first page's text is read with Spire PDF
 * and each field is cut out at a fixed width after its Chinese label. The directory variant runs
 * the single-file parse on each matching file, and the Base64 variant writes a temporary PDF only
 * for the text fallback. Exceptions are logged, and the partly filled model is returned.
 */
package com.zendanix.pdf.utils;

import cn.hutool.core.codec.Base64;
import cn.hutool.core.date.DateUtil;
import cn.hutool.core.io.FileUtil;

import com.zendanix.config.PdfConfig;
import com.zendanix.pdf.entity.PdfInvoiceModel;
import com.spire.pdf.PdfDocument;
import com.spire.pdf.PdfPageBase;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class PdfUtil {
	
	private static final Logger log = LoggerFactory.getLogger(PdfUtil.class);
	/**
	 * PDF 解析
	 *
	 * 先识别二维码，识别不到发票代码时再解析 PDF 文本
	 * @param pdfFile PDF 文件
	 * @return 基础解析数据
	 */
	public static PdfInvoiceModel pdfAnalysis (File pdfFile ) {
		log.info ("PDF解析开始，文件名称：{} , 开始时间： {} " ,pdfFile.getName(),DateUtil.now());
		// Created before the try so the closing log and the return never see null, even when
		// rendering fails at once.
		PdfInvoiceModel invoiceModel = new PdfInvoiceModel ();
		try {
			String pngPath = EwmUtil.pdfFileToImage(pdfFile);
			// The PNG path is stored before decoding, so the caller gets it even if the QR step
			// fails.
			invoiceModel.setPngPath(pngPath);
			invoiceModel = setQrCodeToBasicInfo(invoiceModel ,EwmUtil.extractImages (new File(pngPath)));
			// 解析失败  ，取别的方式
			if (StringUtils.isBlank(invoiceModel.getInvoiceCode())){
				 invoiceModel = getPdfRead(invoiceModel ,pdfFile.getPath());
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error ("PDF解析异常：{}" , e );
		}
		log.info ("PDF解析结束， 结束时间：{} ， 返回数据 invoiceCode:{} , invoiceNo :{} , invoiceDate : {} , checkCode : {}"
				, DateUtil.now(),invoiceModel.getInvoiceCode()
		,invoiceModel.getInvoiceNo(),invoiceModel.getInvoiceDate(),invoiceModel.getCheckCode());
		return invoiceModel;
	}
	
	/**
	 * PDF 批量解析
	 * @param path
	 *            PDF 文件夹路径
	 * @return 基础解析数据
	 */
	public static List<PdfInvoiceModel> pdfAnalysis (String path ) {
		log.info ("PDF 批量 解析开始，PDF所在文件：{} , 开始时间： {}" , path,DateUtil.now());
		List<PdfInvoiceModel> list = new ArrayList<> ();
		try {
			File[] ls = FileUtil.ls(path);

			for (File file : ls) {
				// Only direct children whose names end with one of the two configured suffixes are
				// parsed; subdirectories are not descended.
				if (file.isFile() && (file.getName().endsWith(PdfConfig.POSTFIX_PDF_1) || file.getName().endsWith(PdfConfig.POSTFIX_PDF_2))){
					// The single-file parse catches its own exceptions, so one bad file does not
					// stop the loop, and every matching file adds a model, possibly empty.
					PdfInvoiceModel invoiceModel = pdfAnalysis(file);
					list.add(invoiceModel);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error ("PDF解析异常：{}" , e );
		}
		log.info ("PDF解析结束， 结束时间：{} ， 返回数据条数：{} " , DateUtil.now() ,list.size());
		return list;
	}


	/**
	 * PDF BASE 64 解析
	 *
	 * 先识别二维码，识别不到发票代码时再解析 PDF 文本
	 * @param fileBase PDF Base64 格式
	 * @param pngPath  生成图片地址
	 * @return 基础解析数据
	 */
	public static PdfInvoiceModel pdfBasePar (String fileBase , String pngPath) {
		log.info ("PDF Base 解析开始，图片地址：{} , 开始时间： {}" , pngPath,DateUtil.now());
		PdfInvoiceModel invoiceModel = new PdfInvoiceModel ();
		try {
			// Reassigned to the path EwmUtil actually wrote the image to.
			pngPath = EwmUtil.pdfBaseToImage(fileBase,pngPath);
			invoiceModel = setQrCodeToBasicInfo(invoiceModel ,EwmUtil.extractImages (new File(pngPath)));
			// 解析失败  ，取别的方式
			if (StringUtils.isBlank(invoiceModel.getInvoiceCode())){
				// The text reader needs a file path, so the decoded bytes go to a temporary file
				// with the PDF suffix.
				File pdfFile = FileUtil.writeBytes(Base64.decode(fileBase), FileUtil.createTempFile(PdfConfig.POSTFIX_PDF_1, true));
				invoiceModel = getPdfRead(invoiceModel ,pdfFile.getPath());
				FileUtil.del(pdfFile);
			}
		} catch (Exception e) {
			e.printStackTrace();
			log.error ("PDF解析异常：{}" , e );
		}
		log.info ("PDF解析结束， 结束时间：{} ， 返回数据 invoiceCode:{} , invoiceNo :{} , invoiceDate : {} , checkCode : {}"
				, DateUtil.now(),invoiceModel.getInvoiceCode()
				,invoiceModel.getInvoiceNo(),invoiceModel.getInvoiceDate(),invoiceModel.getCheckCode());
		return invoiceModel ;
	}

	
	/**
	 * 功能描述:获取二维码信息
	 * @param invoiceModel 需要装载的实例
	 * @param erWeiMaData 二维码内容
	 */
	private static PdfInvoiceModel setQrCodeToBasicInfo(PdfInvoiceModel invoiceModel ,String erWeiMaData)
			throws Exception {
		log.info ("PDF解析开始，二维码信息：{}" , erWeiMaData );
		String scanResult = erWeiMaData.trim();
		if (StringUtils.isNotBlank(scanResult)) {
			// Fields are comma-separated and index 0 is ignored; for "a,b,c,d,e,f,g" the type is
			// b, code c, number d, amount e, date f and check code g. With fewer than seven fields
			// the model is left unchanged.
			String[] resultArr = scanResult.split(",");
			if (resultArr.length > 6) {
				String invoiceType = resultArr[1];
				String invoiceCode = resultArr[2];
				String invoiceNo = resultArr[3];
				String invoiceDate = resultArr[5];
				String invoiceAmount = resultArr[4];
				String checkCode = resultArr[6];
				if(null != invoiceDate && !"".equals(invoiceDate)){
					// Dates longer than INVOICE_DATE_LENGTH are truncated to that many characters;
					// shorter ones are kept as is.
					if(invoiceDate.length() > PdfConfig.INVOICE_DATE_LENGTH){
						invoiceDate = invoiceDate.substring(0, PdfConfig.INVOICE_DATE_LENGTH);
					}
				}
				invoiceModel.setInvoiceCode(invoiceCode);
				invoiceModel.setInvoiceNo(invoiceNo);
				invoiceModel.setInvoiceDate(invoiceDate);
				invoiceModel.setInvoiceType(invoiceType);
				invoiceModel.setAmount(invoiceAmount);
				invoiceModel.setCheckCode(checkCode);
				invoiceModel.setEwm(scanResult);
			}
		}
		return invoiceModel;
	}

	/**
	 * 解析文本
	 * @param invoiceModel 需要装载的实例
	 * @param pdfPath  PDF 路径
	 * @return  PdfInvoiceModel
	 */
	public static PdfInvoiceModel getPdfRead (PdfInvoiceModel invoiceModel , String pdfPath) {
		PdfDocument doc = new PdfDocument();
		String pageString;
		try {
			doc.loadFromFile (pdfPath);
			PdfPageBase page = doc.getPages().get (0);
			pageString = page.extractText (true);
		} finally {
			// Closing in finally releases the document even when loading throws; the exception
			// still propagates.
			doc.close();
		}
		// Turning full-width colons into ASCII and removing CRLF and spaces puts each value right
		// after "label:", which the fixed-width windows below depend on.
		pageString = pageString.replaceAll ("：" , ":")
				.replaceAll ( "\r\n" , "").replaceAll ( " " , "" );
		if (StringUtils.isNotBlank (pageString)){
			// Text shorter than 60 characters is treated as holding no invoice data.
			if (pageString.length () < 60 ) {
				return invoiceModel ;
			}
			// Each window is label plus colon plus value: 5+12 for the code, 5+8 for the number,
			// 5+11 for the date and 4+20 for the check code. A missing label gives index -1, and
			// substring then throws.
			int fpdmIndex = pageString.indexOf ("发票代码");
			String  fpdm = pageString.substring (fpdmIndex,fpdmIndex+17);
			int fphmIndex = pageString.indexOf ("发票号码");
			String  fphm = pageString.substring (fphmIndex,fphmIndex+13);
			int kprqIndex = pageString.indexOf ("开票日期");
			String  kprq = pageString.substring (kprqIndex,kprqIndex+16);
			int jymIndex = pageString.indexOf ("校验码");
			String jym = pageString.substring (jymIndex,jymIndex+24);
			invoiceModel.setInvoiceCode (fpdm.replace ("发票代码:","").trim ());
			invoiceModel.setInvoiceNo (fphm.replace ("发票号码:","").trim ());
			// Removing 年, 月 and 日 turns the 11-character date into 8 digits.
			invoiceModel.setInvoiceDate (kprq.replace ("开票日期:","").trim ()
					.replace ("年","").replace ("月","").replace ("日",""));
			invoiceModel.setCheckCode (jym.replace ("校验码:","").trim ());
		}
		return invoiceModel ;
	}
}
