/*
 * Message with two fields: field 1, a repeated nested message held in entries, and field 5,
 * repeated int32 values held in ids. The parsing constructor reads both, accepting ids either as
 * one varint per tag or packed in a single length-delimited block, and keeps unrecognised fields
 * as raw bytes. getSerializedSize computes and caches the total size and the packed-ids length,
 * and writeTo calls it first because it emits that cached length before the ids. After parsing,
 * both lists are unmodifiable, and the default instance holds empty lists.
 */
package proto.messages;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import protoruntime.LiteMessage;
import protoruntime.ProtoParseException;

public final class RepeatedMessage extends LiteMessage {
    /**
     * Empty lists by default, unmodifiable wrappers after parsing.
     */
    public List entries;
    public List ids;
    /**
     * Byte length of the packed ids payload without tag or length prefix, filled by
     * getSerializedSize and written by writeTo; -1 until computed.
     */
    public int memoizedPackedSize = -1;
    public byte memoizedIsInitialized = -1;
    public int memoizedSize = -1;
    /**
     * Unrecognised fields as raw bytes, counted in the size and copied out after the known fields.
     */
    public final protoruntime.ByteData unknownFields;

    public RepeatedMessage() {
        unknownFields = protoruntime.ByteData.EMPTY;
    }

    @Override
    public final int getSerializedSize() {
        // -1 marks a size not yet computed; any other value is returned without recounting.
        int cached = memoizedSize;
        if (cached != -1) {
            return cached;
        }
        int idIndex = 0;
        int entriesSize = 0;
        for (int i = 0; i < entries.size(); i++) {
            entriesSize += protoio.CodedOutput.computeMessageSize(1, (protoruntime.ProtoMessage) entries.get(i));
        }
        int idsSize = 0;
        while (idIndex < ids.size()) {
            idsSize += protoio.CodedOutput.computeVarintSize((Integer) ids.get(idIndex));
            idIndex++;
        }
        // Worked example: ids [1, 300] take 1 + 2 = 3 bytes, so the packed field adds one byte for
        // the length 3 plus one tag byte, 5 bytes in all.
        int total = entriesSize + idsSize;
        if (!ids.isEmpty()) {
            // one tag byte plus the length prefix of the packed ids
            total = protoio.CodedOutput.computeVarintSize(idsSize) + total + 1;
        }
        // Stored even when ids is empty (then 0), and needed by writeTo for the length prefix.
        memoizedPackedSize = idsSize;
        int size = unknownFields.size() + total;
        memoizedSize = size;
        return size;
    }

    public static final protomodel.MessageParser bufferSize = new protomodel.MessageParser(27);

    @Override
    public final protoruntime.MessageBuilder newBuilderForType() {
        return ScanOptionsDialog.newBuilder();
    }

    @Override
    public final protoruntime.MessageBuilder toBuilder() {
        ScanOptionsDialog builder = ScanOptionsDialog.newBuilder();
        builder.mergeFrom(this);
        return builder;
    }

    @Override
    public final void writeTo(protoio.CodedOutput output) {
        // Called for its side effect of setting memoizedPackedSize, which is used below.
        getSerializedSize();
        for (int i = 0; i < entries.size(); i++) {
            output.writeMessage(1, (protoruntime.ProtoMessage) entries.get(i));
        }
        // 42 is field 5 with wire type 2, so ids are always written packed, however they were
        // read.
        if (ids.size() > 0) {
            // tag of the packed ids field, then its length
            output.writeRawVarint32(42);
            output.writeRawVarint32(memoizedPackedSize);
        }
        for (int i2 = 0; i2 < ids.size(); i2++) {
            // Values follow with no per-element tags, as the packed encoding requires.
            output.writeInt32NoTag((Integer) ids.get(i2));
        }
        output.writeRawBytes(unknownFields);
    }

    @Override
    public final boolean isInitialized() {
        byte state = memoizedIsInitialized;
        if (state == 1) {
            return true;
        }
        if (state == 0) {
            return false;
        }
        // Nothing in this message is checked, so a first call records 1 and returns true.
        memoizedIsInitialized = (byte) 1;
        return true;
    }

    static {
        // Static blocks run in textual order; this assigns DEFAULT_INSTANCE before its declaration
        // below, which has no initializer and so does not overwrite it.
        RepeatedMessage repeatedMessage = new RepeatedMessage();
        DEFAULT_INSTANCE = repeatedMessage;
        repeatedMessage.entries = Collections.emptyList();
        repeatedMessage.ids = Collections.emptyList();
    }

    public static final RepeatedMessage DEFAULT_INSTANCE;

    public RepeatedMessage(protoruntime.CodedInput input, protoruntime.ExtensionLookup registry) throws ProtoParseException {
        entries = Collections.emptyList();
        ids = Collections.emptyList();
        // In mutableBits, bit 1 means entries has been replaced by a growable list and bit 2 means
        // the same for ids; the empty lists set above cannot be added to.
        boolean done = false;
        int mutableBits = 0;
        protoruntime.ByteDataOutput unknownFieldsOutput = new protoruntime.ByteDataOutput();
        protoio.CodedOutput unknownFieldsStream = protoio.CodedOutput.newInstance(unknownFieldsOutput, 1);
        while (!done) {
            try {
                try {
                    int tag = input.readTag();
                    // Tag 0 signals the end of input.
                    if (tag == 0) {
                        done = true;
                    } else if (tag == 10) {
                        if ((mutableBits & 1) != 1) {
                            entries = new ArrayList();
                            mutableBits |= 1;
                        }
                        entries.add(input.readMessage(ConfirmDialog.PARSER, registry));
                    } else if (tag == 40) {
                        if ((mutableBits & 2) != 2) {
                            ids = new ArrayList();
                            mutableBits |= 2;
                        }
                        ids.add(Integer.valueOf(input.readRawVarint32()));
                    } else if (tag != 42) {
                        // skipField copies the field into the unknown-field stream; a false return
                        // ends parsing.
                        if (!input.skipField(tag, unknownFieldsStream)) {
                            done = true;
                        }
                    } else {
                        // For packed ids, the length sets a sub-limit so the loop reads varints
                        // until exactly that many bytes are used, and popLimit restores the outer
                        // limit; the list is allocated only when the block is non-empty.
                        int limit = input.pushLimit(input.readRawVarint32());
                        if ((mutableBits & 2) != 2 && input.getBytesUntilLimit() > 0) {
                            ids = new ArrayList();
                            mutableBits |= 2;
                        }
                        while (input.getBytesUntilLimit() > 0) {
                            ids.add(Integer.valueOf(input.readRawVarint32()));
                        }
                        input.popLimit(limit);
                    }
                } catch (ProtoParseException e) {
                    // Attaching this message lets callers inspect what was parsed before the
                    // failure.
                    e.partialMessage = this;
                    throw e;
                } catch (IOException e) {
                    ProtoParseException parseException = new ProtoParseException(e.getMessage());
                    parseException.partialMessage = this;
                    throw parseException;
                }
            } catch (Throwable th) {
                // Even on failure, the lists are frozen and the unknown fields captured, so the
                // partial message attached above is left consistent.
                if ((mutableBits & 1) == 1) {
                    entries = Collections.unmodifiableList(entries);
                }
                if ((mutableBits & 2) == 2) {
                    ids = Collections.unmodifiableList(ids);
                }
                try {
                    unknownFieldsStream.flush();
                } catch (IOException unused) {
                } finally {
                    unknownFields = unknownFieldsOutput.toByteData();
                }
                throw th;
            }
        }
        // The normal end repeats the finishing steps of the failure path.
        if ((mutableBits & 1) == 1) {
            entries = Collections.unmodifiableList(entries);
        }
        if ((mutableBits & 2) == 2) {
            ids = Collections.unmodifiableList(ids);
        }
        try {
            unknownFieldsStream.flush();
        } catch (IOException unused2) {
        } finally {
            unknownFields = unknownFieldsOutput.toByteData();
        }
    }

    public RepeatedMessage(ScanOptionsDialog builder) {
        unknownFields = builder.unknownFields;
    }
}
