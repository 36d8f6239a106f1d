/*
 * Builds a SMIL presentation string for an MMS message from an optional text part and a list of
 * image parts, referring to each part by its name or, failing that, its content location. The
 * layout puts an Image region over the top 70% and a Text region over the bottom 30%. The body
 * holds one 5-second slide per image, with the text on the last slide or, when there are no
 * images, on a slide of its own. createSmilPart hands a finished string to PduPart.
 */
package com.telvaza.app.mms;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.telvaza.app.mms.pdu.PduPart;

import java.util.List;

/**
 * SMIL (Synchronized Multimedia Integration Language) 생성 도우미
 */
public final class SmilHelper {

    // SMIL 기본 설정
    private static final String DEFAULT_WIDTH = "100%";
    private static final String DEFAULT_HEIGHT = "100%";
    /**
     * The Text region's top offset reuses this value, so the two regions stack without overlap:
     * 70% plus 30% fills the root height.
     */
    private static final String IMAGE_REGION_HEIGHT = "70%";
    private static final String TEXT_REGION_HEIGHT = "30%";
    /**
     * Written as the dur attribute with an "ms" suffix, giving dur="5000ms" for every slide.
     */
    private static final int DEFAULT_DURATION_MS = 5000;

    private SmilHelper() {
        // 유틸리티 클래스 - 인스턴스 생성 불가
    }

    /**
     * 텍스트와 이미지를 포함하는 SMIL 생성
     *
     * @param textPart 텍스트 파트 (null 가능)
     * @param imageParts 이미지 파트 리스트
     * @return SMIL XML 문자열
     */
    public static String createSmil(@Nullable PduPart textPart, @NonNull List<PduPart> imageParts) {
        StringBuilder sb = new StringBuilder();
        sb.append("<smil>");
        
        // Head 섹션
        sb.append("<head>");
        sb.append("<layout>");
        sb.append("<root-layout width=\"").append(DEFAULT_WIDTH).append("\" ");
        sb.append("height=\"").append(DEFAULT_HEIGHT).append("\"/>");
        sb.append("<region id=\"Image\" left=\"0\" top=\"0\" ");
        sb.append("width=\"").append(DEFAULT_WIDTH).append("\" ");
        sb.append("height=\"").append(IMAGE_REGION_HEIGHT).append("\" fit=\"meet\"/>");
        sb.append("<region id=\"Text\" left=\"0\" top=\"").append(IMAGE_REGION_HEIGHT).append("\" ");
        sb.append("width=\"").append(DEFAULT_WIDTH).append("\" ");
        sb.append("height=\"").append(TEXT_REGION_HEIGHT).append("\" fit=\"scroll\"/>");
        sb.append("</layout>");
        sb.append("</head>");

        // Body 섹션
        sb.append("<body>");
        
        // 각 이미지에 대해 슬라이드 생성
        for (int i = 0; i < imageParts.size(); i++) {
            PduPart imgPart = imageParts.get(i);
            // The src value is the part's name, else its content location, else the literal
            // "image"; it is appended exactly as it stands.
            String imgSrc = imgPart.name != null ? imgPart.name :
                            imgPart.contentLocation != null ? imgPart.contentLocation : "image";
            
            sb.append("<par dur=\"").append(DEFAULT_DURATION_MS).append("ms\">");
            // Text goes only into the last slide: with two images and a text part, the first slide
            // holds image one, and the second holds image two plus the text.
            sb.append("<img src=\"").append(imgSrc).append("\" region=\"Image\"/>");
            
            // 마지막 슬라이드에만 텍스트 표시 (텍스트가 있는 경우)
            if (textPart != null && i == imageParts.size() - 1) {
                String textSrc = textPart.name != null ? textPart.name :
                                 textPart.contentLocation != null ? textPart.contentLocation : "text";
                sb.append("<text src=\"").append(textSrc).append("\" region=\"Text\"/>");
            }
            
            sb.append("</par>");
        }
        
        // 이미지가 없고 텍스트만 있는 경우
        if (imageParts.isEmpty() && textPart != null) {
            String textSrc = textPart.name != null ? textPart.name :
                             textPart.contentLocation != null ? textPart.contentLocation : "text";
            sb.append("<par dur=\"").append(DEFAULT_DURATION_MS).append("ms\">");
            sb.append("<text src=\"").append(textSrc).append("\" region=\"Text\"/>");
            sb.append("</par>");
        }
        
        // With neither images nor a text part, no slide is written and the body stays empty.
        sb.append("</body>");
        sb.append("</smil>");

        return sb.toString();
    }

    /**
     * SMIL PduPart 생성
     */
    public static PduPart createSmilPart(@Nullable String smilBody) {
        // Delegates to PduPart and passes smilBody through even when it is null.
        return PduPart.createSmilPart(smilBody);
    }
}
