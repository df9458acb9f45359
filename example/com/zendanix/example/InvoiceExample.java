/*
 * Runs one invoice task from the command line. It starts a Spring context over the com.zendanix
 * package and takes OfdService from it. It then dispatches on args[0] to an OfdService method or a
 * static PdfUtil call, and prints whatever that returns as pretty-printed JSON. args[1] is read as
 * a file path for every task, and later arguments are read as flags or names depending on the
 * task.
 */
package com.zendanix.example;

import cn.hutool.core.codec.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.zendanix.ofd.service.OfdService;
import com.zendanix.pdf.utils.PdfUtil;

import java.io.File;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * 调用方示例：创建 com.zendanix 的Spring上下文，按命令行给出的任务调用 OfdService 或 PdfUtil，
 * 结果以JSON打印。用法见 README。
 */
public class InvoiceExample {

    public static void main(String[] args) throws Exception {
        // The try-with-resources closes the context, and with it its beans, whether the result is
        // printed or an exception escapes.
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext("com.zendanix")) {
            OfdService ofdService = context.getBean(OfdService.class);
            // args[1] is read before the switch, so every task needs at least two arguments. That
            // includes an unknown task, which otherwise throws ArrayIndexOutOfBoundsException here
            // instead of reaching the default case.
            File file = new File(args[1]);
            Object result;
            switch (args[0]) {
                case "ofdLocalParse":
                    result = ofdService.ofdLocalParse(file, flag(args[2]), flag(args[3]));
                    break;
                case "ofdHttpParse":
                    result = ofdService.ofdHttpParse(file);
                    break;
                case "toHttpImg":
                    result = ofdService.toHttpImg(file, args[2], args[3]);
                    break;
                case "ofdPrview":
                    result = ofdService.ofdPrview(file);
                    break;
                case "ofdAnalysis":
                    result = ofdService.ofdAnalysis(file, flag(args[2]), flag(args[3]), flag(args[4]));
                    break;
                case "ofdAnalysisList":
                    // This task takes the path string rather than the File, so args[1] names a
                    // folder to scan.
                    result = ofdService.ofdAnalysisList(args[1], flag(args[2]), flag(args[3]), flag(args[4]));
                    break;
                case "toLocalImg":
                    result = ofdService.toLocalImg(file, flag(args[2]));
                    break;
                case "pdfAnalysis":
                    // A directory goes to the String overload, which the tests show gives one
                    // model for each PDF in the folder; a plain file goes to the File overload.
                    result = file.isDirectory() ? PdfUtil.pdfAnalysis(args[1]) : PdfUtil.pdfAnalysis(file);
                    break;
                case "pdfBasePar":
                    // The PDF is encoded to Base64 in memory first because pdfBasePar takes the
                    // content, not a path. args[2] is where the tests show the first-page image is
                    // written.
                    result = PdfUtil.pdfBasePar(Base64.encode(file), args[2]);
                    break;
                default:
                    throw new IllegalArgumentException("未知任务：" + args[0]);
            }
            System.out.println(JSON.toJSONString(result, SerializerFeature.PrettyFormat));
        }
    }

    /**
     * Only "true", in any letter case, gives true; anything else, including null, gives false.
     */
    private static boolean flag(String value) {
        return Boolean.parseBoolean(value);
    }
}
