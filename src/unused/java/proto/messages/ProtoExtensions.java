/*
 * Declares fourteen lite-runtime extensions, all built once in the class's static initializer,
 * that attach extra fields to seven containing message types. Each singular extension passes the
 * containing type's default instance, a default value, a message prototype (null for scalars), a
 * field number, a field type and the Java class of the value; repeated ones take no default value.
 * Field numbers need to be distinct only within one containing type, which is why 100 and 101
 * recur across types.
 */
package proto.messages;

import protomodel.ContainerMessage;
import protomodel.EntryMessage;
import protomodel.ItemMessage;
import protomodel.LabelMessage;
import protomodel.MemberMessage;
import protomodel.ParameterMessage;
import protomodel.ReferenceMessage;
import protomodel.ScopeMessage;

import protoruntime.FieldType;
import protoruntime.LiteMessage;
import protoruntime.MessageExtension;
import protoruntime.MessageFieldType;

public abstract class ProtoExtensions {
    public static final MessageExtension fileOptionsExtension;
    public static final MessageExtension fileOptionsMessageExtension;
    public static final MessageExtension fileOptionsIntExtension;
    public static final MessageExtension fileOptionsGroupExtension;
    public static final MessageExtension groupIntExtension;
    public static final MessageExtension fileOptionsBytesExtension;
    public static final MessageExtension fileOptionsBoolExtension;
    public static final MessageExtension fileOptionsListExtension;
    public static final MessageExtension serviceIntExtension;
    public static final MessageExtension serviceMessageExtension;
    public static final MessageExtension serviceLimitExtension;
    public static final MessageExtension serviceMaxExtension;
    public static final MessageExtension methodIntExtension;
    public static final MessageExtension methodMessageExtension;

    static {
        EntryMessage entryMessage = EntryMessage.DEFAULT_INSTANCE;
        EntryDetails entryDetails = EntryDetails.DEFAULT_INSTANCE;
        MessageFieldType messageType = FieldType.MESSAGE;
        // The EntryDetails default instance serves both as the default value and as the prototype
        // for message field 100 on EntryMessage.
        fileOptionsExtension = LiteMessage.newSingularExtension(entryMessage, entryDetails, entryDetails, 100, messageType, EntryDetails.class);

        MemberMessage memberMessage = MemberMessage.DEFAULT_INSTANCE;
        // MemberMessage reuses field number 100 for the same EntryDetails type, which is allowed
        // because the containing type differs.
        fileOptionsMessageExtension = LiteMessage.newSingularExtension(memberMessage, entryDetails, entryDetails, 100, messageType, EntryDetails.class);

        Integer defaultInt = 0;
        FieldType int32Type = FieldType.INT32;
        // Scalar extensions pass null as the prototype; the boxed 0 is the default for field 101.
        fileOptionsIntExtension = LiteMessage.newSingularExtension(memberMessage, defaultInt, null, 101, int32Type, Integer.class);

        ItemMessage itemMessage = ItemMessage.DEFAULT_INSTANCE;
        ItemDetails itemDetails = ItemDetails.DEFAULT_INSTANCE;
        fileOptionsGroupExtension = LiteMessage.newSingularExtension(itemMessage, itemDetails, itemDetails, 100, messageType, ItemDetails.class);

        // Same int32 pattern on ItemMessage, with the literal 0 autoboxed instead of reusing
        // defaultInt.
        groupIntExtension = LiteMessage.newSingularExtension(itemMessage, 0, null, 101, int32Type, Integer.class);

        ReferenceMessage referenceMessage = ReferenceMessage.DEFAULT_INSTANCE;
        LabelMessage labelMessage = LabelMessage.DEFAULT_INSTANCE;
        // Built with newRepeatedExtension, so this is a repeated LabelMessage field 100 on
        // ReferenceMessage and takes no default value.
        fileOptionsBytesExtension = LiteMessage.newRepeatedExtension(referenceMessage, labelMessage, 100, messageType, LabelMessage.class);

        Boolean defaultBool = Boolean.FALSE;
        FieldType boolType = FieldType.BOOL;
        // Boolean.FALSE is the default for field 101 on ReferenceMessage.
        fileOptionsBoolExtension = LiteMessage.newSingularExtension(referenceMessage, defaultBool, null, 101, boolType, Boolean.class);

        ParameterMessage parameterMessage = ParameterMessage.DEFAULT_INSTANCE;
        fileOptionsListExtension = LiteMessage.newRepeatedExtension(parameterMessage, labelMessage, 100, messageType, LabelMessage.class);

        ContainerMessage containerMessage = ContainerMessage.DEFAULT_INSTANCE;
        // ContainerMessage carries four extensions on fields 101 to 104: three int32 scalars and,
        // at 102, a repeated ItemMessage list.
        serviceIntExtension = LiteMessage.newSingularExtension(containerMessage, 0, null, 101, int32Type, Integer.class);
        serviceMessageExtension = LiteMessage.newRepeatedExtension(containerMessage, itemMessage, 102, messageType, ItemMessage.class);
        serviceLimitExtension = LiteMessage.newSingularExtension(containerMessage, 0, null, 103, int32Type, Integer.class);
        serviceMaxExtension = LiteMessage.newSingularExtension(containerMessage, 0, null, 104, int32Type, Integer.class);

        ScopeMessage scopeMessage = ScopeMessage.DEFAULT_INSTANCE;
        // ScopeMessage repeats the container's pairing of an int32 at 101 with a repeated
        // ItemMessage at 102.
        methodIntExtension = LiteMessage.newSingularExtension(scopeMessage, 0, null, 101, int32Type, Integer.class);
        methodMessageExtension = LiteMessage.newRepeatedExtension(scopeMessage, itemMessage, 102, messageType, ItemMessage.class);
    }
}
