/*
 * Holds the ordered parts of a multipart MMS body. PduComposer writes them in list order, and
 * index-based insertion lets a part be placed ahead of the others.
 */
package com.telvaza.app.mms.pdu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 멀티파트 PDU 바디 컨테이너
 */
public final class PduBody {
    private final List<PduPart> parts = new ArrayList<>();

    public void addPart(PduPart part) {
        parts.add(part);
    }

    public void addPart(int index, PduPart part) {
        parts.add(index, part);
    }

    public PduPart getPart(int index) {
        return parts.get(index);
    }

    public int getPartsNum() {
        return parts.size();
    }

    public List<PduPart> getParts() {
        // Callers get a read-only view that still reflects later addPart calls.
        return Collections.unmodifiableList(parts);
    }

    /**
     * Returns the first part whose content type is exactly "application/smil", or null if there is
     * none.
     */
    public PduPart getSmilPart() {
        for (PduPart part : parts) {
            if ("application/smil".equals(part.contentType)) {
                return part;
            }
        }
        return null;
    }

    public int getTotalSize() {
        int total = 0;
        for (PduPart part : parts) {
            total += part.getDataLength();
        }
        return total;
    }

    @Override
    public String toString() {
        return "PduBody(partsCount=" + parts.size() + ", totalSize=" + getTotalSize() + " bytes)";
    }
}
