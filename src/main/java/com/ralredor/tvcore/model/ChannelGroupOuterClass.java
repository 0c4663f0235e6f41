package com.ralredor.tvcore.model;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ChannelGroupOuterClass {
    private static final Descriptors.Descriptor internal_static_com_ralredor_tvcore_model_ChannelGroup_descriptor;
    private static final Descriptors.Descriptor internal_static_com_ralredor_tvcore_model_Channel_descriptor;
    private static final Descriptors.Descriptor internal_static_com_ralredor_tvcore_model_Response_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ralredor_tvcore_model_ChannelGroup_fieldAccessorTable;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ralredor_tvcore_model_Channel_fieldAccessorTable;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_com_ralredor_tvcore_model_Response_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    static {
        String[] descriptorData = {"\n\u0012ChannelGroup.proto\u0012\u001bcom.dianshijia.tvcore.model\"a\n\bResponse\u0012\u000f\n\u0007errCode\u0018\u0001 \u0001(\u0005\u0012\u000b\n\u0003msg\u0018\u0002 \u0001(\t\u00127\n\u0004data\u0018\u0003 \u0003(\u000b2).com.dianshijia.tvcore.model.ChannelGroup\"\u00d2\u0001\n\fChannelGroup\u0012\n\n\u0002id\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\f\n\u0004type\u0018\u0003 \u0001(\t\u0012\u0012\n\ndeviceMask\u0018\u0004 \u0001(\u0005\u00126\n\bchannels\u0018\u0005 \u0003(\u000b2$.com.dianshijia.tvcore.model.Channel\u0012\r\n\u0005isVip\u0018\u0006 \u0001(\b\u0012\u0014\n\fchannelCount\u0018\u0007 \u0001(\u0005\u0012\u0017\n\u000fvipChannelCount\u0018\b \u0001(\u0005\u0012\u0010\n\bisShowHD\u0018\t \u0001(\b\"\u00e9\u0003\n\u0007Channel\u0012\n\n\u0002id\u0018\u0001 \u0001(\t\u0012\f\n\u0004name\u0018\u0002 \u0001(\t\u0012\u000b\n\u0003num\u0018\u0003 \u0001(\u0005\u0012\f\n\u0004area\u0018\u0004 \u0001(\t\u0012\f\n\u0004icon\u0018\u0005 \u0001(\t\u0012\u0013\n\u000bcornerImage\u0018\u0006 \u0001(\t\u0012\u000f\n\u0007adImage\u0018\u0007 \u0001(\t\u0012\u0014\n\fadImageWidth\u0018\b \u0001(\u0005\u0012\u0015\n\radImageHeight\u0018\t \u0001(\u0005\u0012\u0012\n\ndeviceMask\u0018\n \u0001(\u0005\u0012\u0013\n\u000bisTimeShift\u0018\u000b \u0001(\b\u0012\r\n\u0005isVip\u0018\f \u0001(\b\u0012\u0010\n\bdelayDay\u0018\r \u0001(\u0005\u0012\u0011\n\tchannelHd\u0018\u000e \u0001(\t\u0012\u0014\n\fhasVipStream\u0018\u000f \u0001(\b\u0012\u000f\n\u0007tagCode\u0018\u0010 \u0001(\t\u0012\u000f\n\u0007chaType\u0018\u0011 \u0001(\u0005\u0012\u0013\n\u000bchannelFunc\u0018\u0012 \u0001(\u0005\u0012\f\n\u0004city\u0018\u0013 \u0001(\t\u0012\u0011\n\tisAdvance\u0018\u0014 \u0001(\b\u0012\u0011\n\tjumpPayH5\u0018\u0015 \u0001(\u0005\u0012\u000e\n\u0006poster\u0018\u0016 \u0001(\t\u0012\f\n\u0004rank\u0018\u0017 \u0001(\u0005\u0012\u0015\n\rrecommendType\u0018\u0018 \u0001(\u0005\u0012\u0011\n\tspellName\u0018\u0019 \u0001(\t\u0012\u000f\n\u0007subName\u0018\u001a \u0001(\t\u0012\u0011\n\tvipSwitch\u0018\u001b \u0001(\u0005b\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ChannelGroupOuterClass.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_com_ralredor_tvcore_model_Response_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(0);
        internal_static_com_ralredor_tvcore_model_Response_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ralredor_tvcore_model_Response_descriptor, new String[]{"ErrCode", "Msg", "Data"});
        internal_static_com_ralredor_tvcore_model_ChannelGroup_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(1);
        internal_static_com_ralredor_tvcore_model_ChannelGroup_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ralredor_tvcore_model_ChannelGroup_descriptor, new String[]{"Id", "Name", "Type", "DeviceMask", "Channels", "IsVip", "ChannelCount", "VipChannelCount", "IsShowHD"});
        internal_static_com_ralredor_tvcore_model_Channel_descriptor = (Descriptors.Descriptor) getDescriptor().getMessageTypes().get(2);
        internal_static_com_ralredor_tvcore_model_Channel_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_com_ralredor_tvcore_model_Channel_descriptor, new String[]{"Id", "Name", "Num", "Area", "Icon", "CornerImage", "AdImage", "AdImageWidth", "AdImageHeight", "DeviceMask", "IsTimeShift", "IsVip", "DelayDay", "ChannelHd", "HasVipStream", "TagCode", "ChaType", "ChannelFunc", "City", "IsAdvance", "JumpPayH5", "Poster", "Rank", "RecommendType", "SpellName", "SubName", "VipSwitch"});
    }

    private ChannelGroupOuterClass() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite) registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    public interface ChannelGroupOrBuilder extends MessageOrBuilder {
        int getId();

        String getName();

        ByteString getNameBytes();

        String getType();

        ByteString getTypeBytes();

        int getDeviceMask();

        List<Channel> getChannelsList();

        Channel getChannels(int i);

        int getChannelsCount();

        List<? extends ChannelOrBuilder> getChannelsOrBuilderList();

        ChannelOrBuilder getChannelsOrBuilder(int i);

        boolean getIsVip();

        int getChannelCount();

        int getVipChannelCount();

        boolean getIsShowHD();
    }

    public interface ChannelOrBuilder extends MessageOrBuilder {
        String getId();

        ByteString getIdBytes();

        String getName();

        ByteString getNameBytes();

        int getNum();

        String getArea();

        ByteString getAreaBytes();

        String getIcon();

        ByteString getIconBytes();

        String getCornerImage();

        ByteString getCornerImageBytes();

        String getAdImage();

        ByteString getAdImageBytes();

        int getAdImageWidth();

        int getAdImageHeight();

        int getDeviceMask();

        boolean getIsTimeShift();

        boolean getIsVip();

        int getDelayDay();

        String getChannelHd();

        ByteString getChannelHdBytes();

        boolean getHasVipStream();

        String getTagCode();

        ByteString getTagCodeBytes();

        int getChaType();

        int getChannelFunc();

        String getCity();

        ByteString getCityBytes();

        boolean getIsAdvance();

        int getJumpPayH5();

        String getPoster();

        ByteString getPosterBytes();

        int getRank();

        int getRecommendType();

        String getSpellName();

        ByteString getSpellNameBytes();

        String getSubName();

        ByteString getSubNameBytes();

        int getVipSwitch();
    }

    public interface ResponseOrBuilder extends MessageOrBuilder {
        int getErrCode();

        String getMsg();

        ByteString getMsgBytes();

        List<ChannelGroup> getDataList();

        ChannelGroup getData(int i);

        int getDataCount();

        List<? extends ChannelGroupOrBuilder> getDataOrBuilderList();

        ChannelGroupOrBuilder getDataOrBuilder(int i);
    }

    public static final class Response extends GeneratedMessageV3 implements ResponseOrBuilder {
        public static final int DATA_FIELD_NUMBER = 3;
        public static final int ERRCODE_FIELD_NUMBER = 1;
        public static final int MSG_FIELD_NUMBER = 2;
        private static final Response DEFAULT_INSTANCE = new Response();
        private static final Parser<Response> PARSER = new AbstractParser<Response>() {
            public Response parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Response(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private List<ChannelGroup> data_;
        private int errCode_;
        private byte memoizedIsInitialized = -1;
        private volatile Object msg_;

        private Response(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.errCode_ = input.readInt32();
                        } else if (tag == 18) {
                            this.msg_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            if ((mutable_bitField0_ & 4) != 4) {
                                this.data_ = new ArrayList();
                                mutable_bitField0_ |= 4;
                            }
                            this.data_.add(input.readMessage(ChannelGroup.parser(), extensionRegistry));
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutable_bitField0_ & 4) == 4) {
                        this.data_ = Collections.unmodifiableList(this.data_);
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutable_bitField0_ & 4) == 4) {
                this.data_ = Collections.unmodifiableList(this.data_);
            }
            makeExtensionsImmutable();
        }

        private Response(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Response() {
            this.errCode_ = 0;
            this.msg_ = "";
            this.data_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Response_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Response_fieldAccessorTable.ensureFieldAccessorsInitialized(Response.class, Builder.class);
        }

        public int getErrCode() {
            return this.errCode_;
        }

        public String getMsg() {
            Object obj = this.msg_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.msg_ = s;
            return s;
        }

        public ByteString getMsgBytes() {
            Object obj = this.msg_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.msg_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public List<ChannelGroup> getDataList() {
            return this.data_;
        }

        public List<? extends ChannelGroupOrBuilder> getDataOrBuilderList() {
            return this.data_;
        }

        public int getDataCount() {
            return this.data_.size();
        }

        public ChannelGroup getData(int index) {
            return this.data_.get(index);
        }

        public ChannelGroupOrBuilder getDataOrBuilder(int index) {
            return this.data_.get(index);
        }

        public final boolean isInitialized() {
            boolean z = true;
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized != 0) {
                this.memoizedIsInitialized = 1;
            } else {
                z = false;
            }
            return z;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            int i = this.errCode_;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            if (!getMsgBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.msg_);
            }
            for (int i2 = 0; i2 < this.data_.size(); i2++) {
                output.writeMessage(3, this.data_.get(i2));
            }
        }

        public int getSerializedSize() {
            int serialized = this.memoizedSize;
            if (serialized != -1) {
                return serialized;
            }
            int serialized2 = 0;
            int i = this.errCode_;
            if (i != 0) {
                serialized2 = 0 + CodedOutputStream.computeInt32Size(1, i);
            }
            if (!getMsgBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(2, this.msg_);
            }
            for (int i2 = 0; i2 < this.data_.size(); i2++) {
                serialized2 += CodedOutputStream.computeMessageSize(3, this.data_.get(i2));
            }
            this.memoizedSize = serialized2;
            return serialized2;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Response)) {
                return super.equals(obj);
            }
            Response other = (Response) obj;
            return getErrCode() == other.getErrCode() && getMsg().equals(other.getMsg()) && getDataList().equals(other.getDataList());
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((getDescriptorForType().hashCode() + 779) * 37) + 1) * 53) + getErrCode()) * 37) + 2;
            int hash2 = (hash * 53) + getMsg().hashCode();
            if (getDataCount() > 0) {
                hash2 = (((hash2 * 37) + 3) * 53) + getDataList().hashCode();
            }
            int hash3 = (hash2 * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash3;
            return hash3;
        }

        public static Response parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Response parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Response parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Response parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Response parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Response parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Response parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Response parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Response parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Response parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Response prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Response getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Response> parser() {
            return PARSER;
        }

        public Parser<Response> getParserForType() {
            return PARSER;
        }

        public Response getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ResponseOrBuilder {
            private int bitField0_;
            private RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> dataBuilder_;
            private List<ChannelGroup> data_ = Collections.emptyList();
            private int errCode_;
            private Object msg_ = "";

            public static final Descriptors.Descriptor getDescriptor() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Response_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Response_fieldAccessorTable.ensureFieldAccessorsInitialized(Response.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Response.alwaysUseFieldBuilders) {
                    getDataFieldBuilder();
                }
            }

            public Builder clear() {
                super.clear();
                this.errCode_ = 0;
                this.msg_ = "";
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.data_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Response_descriptor;
            }

            public Response getDefaultInstanceForType() {
                return Response.getDefaultInstance();
            }

            public Response build() {
                Response result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public Response buildPartial() {
                Response result = new Response(this);
                int from_bitField0_ = this.bitField0_;
                result.errCode_ = this.errCode_;
                result.msg_ = this.msg_;
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 4) == 4) {
                        this.data_ = Collections.unmodifiableList(this.data_);
                        this.bitField0_ &= -5;
                    }
                    result.data_ = this.data_;
                } else {
                    result.data_ = repeatedFieldBuilderV3.build();
                }
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Response) {
                    return mergeFrom((Response) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Response other) {
                if (other == Response.getDefaultInstance()) {
                    return this;
                }
                if (other.getErrCode() != 0) {
                    setErrCode(other.getErrCode());
                }
                if (!other.getMsg().isEmpty()) {
                    this.msg_ = other.msg_;
                    onChanged();
                }
                if (this.dataBuilder_ == null) {
                    if (!other.data_.isEmpty()) {
                        if (this.data_.isEmpty()) {
                            this.data_ = other.data_;
                            this.bitField0_ &= -5;
                        } else {
                            ensureDataIsMutable();
                            this.data_.addAll(other.data_);
                        }
                        onChanged();
                    }
                } else if (!other.data_.isEmpty()) {
                    if (this.dataBuilder_.isEmpty()) {
                        this.dataBuilder_.dispose();
                        this.dataBuilder_ = null;
                        this.data_ = other.data_;
                        this.bitField0_ &= -5;
                        this.dataBuilder_ = Response.alwaysUseFieldBuilders ? getDataFieldBuilder() : null;
                    } else {
                        this.dataBuilder_.addAllMessages(other.data_);
                    }
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Response parsedMessage = null;
                Response parsedMessage2;
                try {
                    try {
                        parsedMessage2 = (Response) Response.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Response) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public int getErrCode() {
                return this.errCode_;
            }

            public Builder setErrCode(int value) {
                this.errCode_ = value;
                onChanged();
                return this;
            }

            public Builder clearErrCode() {
                this.errCode_ = 0;
                onChanged();
                return this;
            }

            public String getMsg() {
                Object ref = this.msg_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.msg_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getMsgBytes() {
                Object ref = this.msg_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.msg_ = b;
                return b;
            }

            public Builder setMsg(String value) {
                if (value != null) {
                    this.msg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearMsg() {
                this.msg_ = Response.getDefaultInstance().getMsg();
                onChanged();
                return this;
            }

            public Builder setMsgBytes(ByteString value) {
                if (value != null) {
                    Response.checkByteStringIsUtf8(value);
                    this.msg_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            private void ensureDataIsMutable() {
                if ((this.bitField0_ & 4) != 4) {
                    this.data_ = new ArrayList(this.data_);
                    this.bitField0_ |= 4;
                }
            }

            public List<ChannelGroup> getDataList() {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.data_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            public int getDataCount() {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.data_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            public ChannelGroup getData(int index) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.data_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setData(int index, ChannelGroup value) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureDataIsMutable();
                        this.data_.set(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setData(int index, ChannelGroup.Builder builderForValue) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addData(ChannelGroup value) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureDataIsMutable();
                        this.data_.add(value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addData(int index, ChannelGroup value) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureDataIsMutable();
                        this.data_.add(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addData(ChannelGroup.Builder builderForValue) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addData(int index, ChannelGroup.Builder builderForValue) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllData(Iterable<? extends ChannelGroup> values) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.data_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearData() {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.data_ = Collections.emptyList();
                    this.bitField0_ &= -5;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeData(int index) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureDataIsMutable();
                    this.data_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public ChannelGroup.Builder getDataBuilder(int index) {
                return (ChannelGroup.Builder) getDataFieldBuilder().getBuilder(index);
            }

            public ChannelGroupOrBuilder getDataOrBuilder(int index) {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.data_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            public List<? extends ChannelGroupOrBuilder> getDataOrBuilderList() {
                RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> repeatedFieldBuilderV3 = this.dataBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.data_);
            }

            public ChannelGroup.Builder addDataBuilder() {
                return (ChannelGroup.Builder) getDataFieldBuilder().addBuilder(ChannelGroup.getDefaultInstance());
            }

            public ChannelGroup.Builder addDataBuilder(int index) {
                return (ChannelGroup.Builder) getDataFieldBuilder().addBuilder(index, ChannelGroup.getDefaultInstance());
            }

            public List<ChannelGroup.Builder> getDataBuilderList() {
                return getDataFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<ChannelGroup, ChannelGroup.Builder, ChannelGroupOrBuilder> getDataFieldBuilder() {
                if (this.dataBuilder_ == null) {
                    this.dataBuilder_ = new RepeatedFieldBuilderV3<>(this.data_, (this.bitField0_ & 4) == 4, getParentForChildren(), isClean());
                    this.data_ = null;
                }
                return this.dataBuilder_;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class ChannelGroup extends GeneratedMessageV3 implements ChannelGroupOrBuilder {
        public static final int CHANNELCOUNT_FIELD_NUMBER = 7;
        public static final int CHANNELS_FIELD_NUMBER = 5;
        public static final int DEVICEMASK_FIELD_NUMBER = 4;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int ISVIP_FIELD_NUMBER = 6;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int TYPE_FIELD_NUMBER = 3;
        public static final int VIPCHANNELCOUNT_FIELD_NUMBER = 8;
        private static final ChannelGroup DEFAULT_INSTANCE = new ChannelGroup();
        private static final Parser<ChannelGroup> PARSER = new AbstractParser<ChannelGroup>() {
            public ChannelGroup parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ChannelGroup(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private int bitField0_;
        private int channelCount_;
        private List<Channel> channels_;
        private int deviceMask_;
        private int id_;
        private boolean isVip_;
        private byte memoizedIsInitialized = -1;
        private volatile Object name_;
        private volatile Object type_;
        private int vipChannelCount_;
        private boolean isShowHD_;

        private ChannelGroup(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag == 0) {
                            done = true;
                        } else if (tag == 8) {
                            this.id_ = input.readInt32();
                        } else if (tag == 18) {
                            this.name_ = input.readStringRequireUtf8();
                        } else if (tag == 26) {
                            this.type_ = input.readStringRequireUtf8();
                        } else if (tag == 32) {
                            this.deviceMask_ = input.readInt32();
                        } else if (tag == 42) {
                            if ((mutable_bitField0_ & 16) != 16) {
                                this.channels_ = new ArrayList();
                                mutable_bitField0_ |= 16;
                            }
                            this.channels_.add(input.readMessage(Channel.parser(), extensionRegistry));
                        } else if (tag == 48) {
                            this.isVip_ = input.readBool();
                        } else if (tag == 56) {
                            this.channelCount_ = input.readInt32();
                        } else if (tag == 64) {
                            this.vipChannelCount_ = input.readInt32();
                        } else if (tag == 72) {
                            this.isShowHD_ = input.readBool();
                        } else if (!input.skipField(tag)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    if ((mutable_bitField0_ & 16) == 16) {
                        this.channels_ = Collections.unmodifiableList(this.channels_);
                    }
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            if ((mutable_bitField0_ & 16) == 16) {
                this.channels_ = Collections.unmodifiableList(this.channels_);
            }
            makeExtensionsImmutable();
        }

        private ChannelGroup(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private ChannelGroup() {
            this.id_ = 0;
            this.name_ = "";
            this.type_ = "";
            this.deviceMask_ = 0;
            this.channels_ = Collections.emptyList();
            this.isVip_ = false;
            this.channelCount_ = 0;
            this.vipChannelCount_ = 0;
            this.isShowHD_ = false;
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_ChannelGroup_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_ChannelGroup_fieldAccessorTable.ensureFieldAccessorsInitialized(ChannelGroup.class, Builder.class);
        }

        public int getId() {
            return this.id_;
        }

        public String getName() {
            Object obj = this.name_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.name_ = s;
            return s;
        }

        public ByteString getNameBytes() {
            Object obj = this.name_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.name_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getType() {
            Object obj = this.type_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.type_ = s;
            return s;
        }

        public ByteString getTypeBytes() {
            Object obj = this.type_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.type_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getDeviceMask() {
            return this.deviceMask_;
        }

        public List<Channel> getChannelsList() {
            return this.channels_;
        }

        public List<? extends ChannelOrBuilder> getChannelsOrBuilderList() {
            return this.channels_;
        }

        public int getChannelsCount() {
            return this.channels_.size();
        }

        public Channel getChannels(int index) {
            return this.channels_.get(index);
        }

        public ChannelOrBuilder getChannelsOrBuilder(int index) {
            return this.channels_.get(index);
        }

        public boolean getIsVip() {
            return this.isVip_;
        }

        public int getChannelCount() {
            return this.channelCount_;
        }

        public int getVipChannelCount() {
            return this.vipChannelCount_;
        }

        public boolean getIsShowHD() {
            return this.isShowHD_;
        }

        public final boolean isInitialized() {
            boolean z = true;
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized != 0) {
                this.memoizedIsInitialized = 1;
            } else {
                z = false;
            }
            return z;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            int i = this.id_;
            if (i != 0) {
                output.writeInt32(1, i);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.name_);
            }
            if (!getTypeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 3, this.type_);
            }
            int i2 = this.deviceMask_;
            if (i2 != 0) {
                output.writeInt32(4, i2);
            }
            for (int i3 = 0; i3 < this.channels_.size(); i3++) {
                output.writeMessage(5, this.channels_.get(i3));
            }
            boolean z = this.isVip_;
            if (z) {
                output.writeBool(6, z);
            }
            int i4 = this.channelCount_;
            if (i4 != 0) {
                output.writeInt32(7, i4);
            }
            int i5 = this.vipChannelCount_;
            if (i5 != 0) {
                output.writeInt32(8, i5);
            }
            if (this.isShowHD_) {
                output.writeBool(9, this.isShowHD_);
            }
        }

        public int getSerializedSize() {
            int serialized = this.memoizedSize;
            if (serialized != -1) {
                return serialized;
            }
            int serialized2 = 0;
            int i = this.id_;
            if (i != 0) {
                serialized2 = 0 + CodedOutputStream.computeInt32Size(1, i);
            }
            if (!getNameBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(2, this.name_);
            }
            if (!getTypeBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(3, this.type_);
            }
            int i2 = this.deviceMask_;
            if (i2 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(4, i2);
            }
            for (int i3 = 0; i3 < this.channels_.size(); i3++) {
                serialized2 += CodedOutputStream.computeMessageSize(5, this.channels_.get(i3));
            }
            boolean z = this.isVip_;
            if (z) {
                serialized2 += CodedOutputStream.computeBoolSize(6, z);
            }
            int i4 = this.channelCount_;
            if (i4 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(7, i4);
            }
            int i5 = this.vipChannelCount_;
            if (i5 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(8, i5);
            }
            if (this.isShowHD_) {
                serialized2 += CodedOutputStream.computeBoolSize(9, this.isShowHD_);
            }
            this.memoizedSize = serialized2;
            return serialized2;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof ChannelGroup)) {
                return super.equals(obj);
            }
            ChannelGroup other = (ChannelGroup) obj;
            return getId() == other.getId() && getName().equals(other.getName()) && getType().equals(other.getType()) && getDeviceMask() == other.getDeviceMask() && getChannelsList().equals(other.getChannelsList()) && getIsVip() == other.getIsVip() && getChannelCount() == other.getChannelCount() && getVipChannelCount() == other.getVipChannelCount() && getIsShowHD() == other.getIsShowHD();
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((((((((getDescriptorForType().hashCode() + 779) * 37) + 1) * 53) + getId()) * 37) + 2) * 53) + getName().hashCode()) * 37) + 3) * 53) + getType().hashCode()) * 37) + 4) * 53) + getDeviceMask();
            if (getChannelsCount() > 0) {
                hash = (((hash * 37) + 5) * 53) + getChannelsList().hashCode();
            }
            int hash2 = (((((((((((((hash * 37) + 6) * 53) + Internal.hashBoolean(getIsVip())) * 37) + 7) * 53) + getChannelCount()) * 37) + 8) * 53) + getVipChannelCount()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash2;
            return hash2;
        }

        public static ChannelGroup parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ChannelGroup parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChannelGroup parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static ChannelGroup parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static ChannelGroup parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ChannelGroup parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ChannelGroup parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ChannelGroup parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ChannelGroup parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ChannelGroup parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(ChannelGroup prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static ChannelGroup getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ChannelGroup> parser() {
            return PARSER;
        }

        public Parser<ChannelGroup> getParserForType() {
            return PARSER;
        }

        public ChannelGroup getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ChannelGroupOrBuilder {
            private int bitField0_;
            private int channelCount_;
            private RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> channelsBuilder_;
            private List<Channel> channels_ = Collections.emptyList();
            private int deviceMask_;
            private int id_;
            private boolean isVip_;
            private Object name_ = "";
            private Object type_ = "";
            private int vipChannelCount_;
            private boolean isShowHD_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_ChannelGroup_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_ChannelGroup_fieldAccessorTable.ensureFieldAccessorsInitialized(ChannelGroup.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (ChannelGroup.alwaysUseFieldBuilders) {
                    getChannelsFieldBuilder();
                }
            }

            public Builder clear() {
                super.clear();
                this.id_ = 0;
                this.name_ = "";
                this.type_ = "";
                this.deviceMask_ = 0;
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.channels_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                this.isVip_ = false;
                this.channelCount_ = 0;
                this.vipChannelCount_ = 0;
                this.isShowHD_ = false;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_ChannelGroup_descriptor;
            }

            public ChannelGroup getDefaultInstanceForType() {
                return ChannelGroup.getDefaultInstance();
            }

            public ChannelGroup build() {
                ChannelGroup result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public ChannelGroup buildPartial() {
                ChannelGroup result = new ChannelGroup(this);
                int from_bitField0_ = this.bitField0_;
                result.id_ = this.id_;
                result.name_ = this.name_;
                result.type_ = this.type_;
                result.deviceMask_ = this.deviceMask_;
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if ((this.bitField0_ & 16) == 16) {
                        this.channels_ = Collections.unmodifiableList(this.channels_);
                        this.bitField0_ &= -17;
                    }
                    result.channels_ = this.channels_;
                } else {
                    result.channels_ = repeatedFieldBuilderV3.build();
                }
                result.isVip_ = this.isVip_;
                result.channelCount_ = this.channelCount_;
                result.vipChannelCount_ = this.vipChannelCount_;
                result.isShowHD_ = this.isShowHD_;
                result.bitField0_ = 0;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof ChannelGroup) {
                    return mergeFrom((ChannelGroup) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(ChannelGroup other) {
                if (other == ChannelGroup.getDefaultInstance()) {
                    return this;
                }
                if (other.getId() != 0) {
                    setId(other.getId());
                }
                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    onChanged();
                }
                if (!other.getType().isEmpty()) {
                    this.type_ = other.type_;
                    onChanged();
                }
                if (other.getDeviceMask() != 0) {
                    setDeviceMask(other.getDeviceMask());
                }
                if (this.channelsBuilder_ == null) {
                    if (!other.channels_.isEmpty()) {
                        if (this.channels_.isEmpty()) {
                            this.channels_ = other.channels_;
                            this.bitField0_ &= -17;
                        } else {
                            ensureChannelsIsMutable();
                            this.channels_.addAll(other.channels_);
                        }
                        onChanged();
                    }
                } else if (!other.channels_.isEmpty()) {
                    if (this.channelsBuilder_.isEmpty()) {
                        this.channelsBuilder_.dispose();
                        this.channelsBuilder_ = null;
                        this.channels_ = other.channels_;
                        this.bitField0_ &= -17;
                        this.channelsBuilder_ = ChannelGroup.alwaysUseFieldBuilders ? getChannelsFieldBuilder() : null;
                    } else {
                        this.channelsBuilder_.addAllMessages(other.channels_);
                    }
                }
                if (other.getIsVip()) {
                    setIsVip(other.getIsVip());
                }
                if (other.getChannelCount() != 0) {
                    setChannelCount(other.getChannelCount());
                }
                if (other.getVipChannelCount() != 0) {
                    setVipChannelCount(other.getVipChannelCount());
                }
                if (other.getIsShowHD()) {
                    setIsShowHD(other.getIsShowHD());
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ChannelGroup parsedMessage = null;
                ChannelGroup parsedMessage2;
                try {
                    try {
                        parsedMessage2 = (ChannelGroup) ChannelGroup.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (ChannelGroup) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public int getId() {
                return this.id_;
            }

            public Builder setId(int value) {
                this.id_ = value;
                onChanged();
                return this;
            }

            public Builder clearId() {
                this.id_ = 0;
                onChanged();
                return this;
            }

            public String getName() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.name_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }

            public Builder setName(String value) {
                if (value != null) {
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearName() {
                this.name_ = ChannelGroup.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                if (value != null) {
                    ChannelGroup.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getType() {
                Object ref = this.type_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.type_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getTypeBytes() {
                Object ref = this.type_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.type_ = b;
                return b;
            }

            public Builder setType(String value) {
                if (value != null) {
                    this.type_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearType() {
                this.type_ = ChannelGroup.getDefaultInstance().getType();
                onChanged();
                return this;
            }

            public Builder setTypeBytes(ByteString value) {
                if (value != null) {
                    ChannelGroup.checkByteStringIsUtf8(value);
                    this.type_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getDeviceMask() {
                return this.deviceMask_;
            }

            public Builder setDeviceMask(int value) {
                this.deviceMask_ = value;
                onChanged();
                return this;
            }

            public Builder clearDeviceMask() {
                this.deviceMask_ = 0;
                onChanged();
                return this;
            }

            private void ensureChannelsIsMutable() {
                if ((this.bitField0_ & 16) != 16) {
                    this.channels_ = new ArrayList(this.channels_);
                    this.bitField0_ |= 16;
                }
            }

            public List<Channel> getChannelsList() {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return Collections.unmodifiableList(this.channels_);
                }
                return repeatedFieldBuilderV3.getMessageList();
            }

            public int getChannelsCount() {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.channels_.size();
                }
                return repeatedFieldBuilderV3.getCount();
            }

            public Channel getChannels(int index) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.channels_.get(index);
                }
                return repeatedFieldBuilderV3.getMessage(index);
            }

            public Builder setChannels(int index, Channel value) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureChannelsIsMutable();
                        this.channels_.set(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.setMessage(index, value);
                }
                return this;
            }

            public Builder setChannels(int index, Channel.Builder builderForValue) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureChannelsIsMutable();
                    this.channels_.set(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.setMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addChannels(Channel value) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureChannelsIsMutable();
                        this.channels_.add(value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(value);
                }
                return this;
            }

            public Builder addChannels(int index, Channel value) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    if (value != null) {
                        ensureChannelsIsMutable();
                        this.channels_.add(index, value);
                        onChanged();
                    } else {
                        throw new NullPointerException();
                    }
                } else {
                    repeatedFieldBuilderV3.addMessage(index, value);
                }
                return this;
            }

            public Builder addChannels(Channel.Builder builderForValue) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureChannelsIsMutable();
                    this.channels_.add(builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(builderForValue.build());
                }
                return this;
            }

            public Builder addChannels(int index, Channel.Builder builderForValue) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureChannelsIsMutable();
                    this.channels_.add(index, builderForValue.build());
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addMessage(index, builderForValue.build());
                }
                return this;
            }

            public Builder addAllChannels(Iterable<? extends Channel> values) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureChannelsIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.channels_);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.addAllMessages(values);
                }
                return this;
            }

            public Builder clearChannels() {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    this.channels_ = Collections.emptyList();
                    this.bitField0_ &= -17;
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.clear();
                }
                return this;
            }

            public Builder removeChannels(int index) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    ensureChannelsIsMutable();
                    this.channels_.remove(index);
                    onChanged();
                } else {
                    repeatedFieldBuilderV3.remove(index);
                }
                return this;
            }

            public Channel.Builder getChannelsBuilder(int index) {
                return (Channel.Builder) getChannelsFieldBuilder().getBuilder(index);
            }

            public ChannelOrBuilder getChannelsOrBuilder(int index) {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 == null) {
                    return this.channels_.get(index);
                }
                return repeatedFieldBuilderV3.getMessageOrBuilder(index);
            }

            public List<? extends ChannelOrBuilder> getChannelsOrBuilderList() {
                RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> repeatedFieldBuilderV3 = this.channelsBuilder_;
                if (repeatedFieldBuilderV3 != null) {
                    return repeatedFieldBuilderV3.getMessageOrBuilderList();
                }
                return Collections.unmodifiableList(this.channels_);
            }

            public Channel.Builder addChannelsBuilder() {
                return (Channel.Builder) getChannelsFieldBuilder().addBuilder(Channel.getDefaultInstance());
            }

            public Channel.Builder addChannelsBuilder(int index) {
                return (Channel.Builder) getChannelsFieldBuilder().addBuilder(index, Channel.getDefaultInstance());
            }

            public List<Channel.Builder> getChannelsBuilderList() {
                return getChannelsFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<Channel, Channel.Builder, ChannelOrBuilder> getChannelsFieldBuilder() {
                if (this.channelsBuilder_ == null) {
                    this.channelsBuilder_ = new RepeatedFieldBuilderV3<>(this.channels_, (this.bitField0_ & 16) == 16, getParentForChildren(), isClean());
                    this.channels_ = null;
                }
                return this.channelsBuilder_;
            }

            public boolean getIsVip() {
                return this.isVip_;
            }

            public Builder setIsVip(boolean value) {
                this.isVip_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsVip() {
                this.isVip_ = false;
                onChanged();
                return this;
            }

            public int getChannelCount() {
                return this.channelCount_;
            }

            public Builder setChannelCount(int value) {
                this.channelCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearChannelCount() {
                this.channelCount_ = 0;
                onChanged();
                return this;
            }

            public int getVipChannelCount() {
                return this.vipChannelCount_;
            }

            public Builder setVipChannelCount(int value) {
                this.vipChannelCount_ = value;
                onChanged();
                return this;
            }

            public Builder clearVipChannelCount() {
                this.vipChannelCount_ = 0;
                onChanged();
                return this;
            }

            public boolean getIsShowHD() {
                return this.isShowHD_;
            }

            public Builder setIsShowHD(boolean value) {
                this.isShowHD_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsShowHD() {
                this.isShowHD_ = false;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public static final class Channel extends GeneratedMessageV3 implements ChannelOrBuilder {
        public static final int ADIMAGEHEIGHT_FIELD_NUMBER = 9;
        public static final int ADIMAGEWIDTH_FIELD_NUMBER = 8;
        public static final int ADIMAGE_FIELD_NUMBER = 7;
        public static final int AREA_FIELD_NUMBER = 4;
        public static final int CHANNELHD_FIELD_NUMBER = 14;
        public static final int CORNERIMAGE_FIELD_NUMBER = 6;
        public static final int DELAYDAY_FIELD_NUMBER = 13;
        public static final int DEVICEMASK_FIELD_NUMBER = 10;
        public static final int HASVIPSTREAM_FIELD_NUMBER = 15;
        public static final int ICON_FIELD_NUMBER = 5;
        public static final int ID_FIELD_NUMBER = 1;
        public static final int ISTIMESHIFT_FIELD_NUMBER = 11;
        public static final int ISVIP_FIELD_NUMBER = 12;
        public static final int NAME_FIELD_NUMBER = 2;
        public static final int NUM_FIELD_NUMBER = 3;
        public static final int TAGCODE_FIELD_NUMBER = 16;
        private static final Channel DEFAULT_INSTANCE = new Channel();
        private static final Parser<Channel> PARSER = new AbstractParser<Channel>() {
            public Channel parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new Channel(input, extensionRegistry);
            }
        };
        private static final long serialVersionUID = 0;
        private volatile Object adImage_;
        private int adImageHeight_;
        private int adImageWidth_;
        private volatile Object area_;
        private volatile Object channelHd_;
        private volatile Object cornerImage_;
        private int delayDay_;
        private int deviceMask_;
        private boolean hasVipStream_;
        private volatile Object icon_;
        private volatile Object id_;
        private boolean isTimeShift_;
        private boolean isVip_;
        private byte memoizedIsInitialized = -1;
        private volatile Object name_;
        private int num_;
        private volatile Object tagCode_;
        private int chaType_;
        private int channelFunc_;
        private volatile Object city_;
        private boolean isAdvance_;
        private int jumpPayH5_;
        private volatile Object poster_;
        private int rank_;
        private int recommendType_;
        private volatile Object spellName_;
        private volatile Object subName_;
        private int vipSwitch_;

        private Channel(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            boolean done = false;
            while (!done) {
                try {
                    try {
                        int tag = input.readTag();
                        if (tag != 0) {
                            switch (tag) {
                                case 10:
                                    this.id_ = input.readStringRequireUtf8();
                                    continue;
                                case 18:
                                    this.name_ = input.readStringRequireUtf8();
                                    continue;
                                case 24:
                                    this.num_ = input.readInt32();
                                    continue;
                                case 34:
                                    this.area_ = input.readStringRequireUtf8();
                                    continue;
                                case 42:
                                    this.icon_ = input.readStringRequireUtf8();
                                    continue;
                                case 50:
                                    this.cornerImage_ = input.readStringRequireUtf8();
                                    continue;
                                case 58:
                                    this.adImage_ = input.readStringRequireUtf8();
                                    continue;
                                case 64:
                                    this.adImageWidth_ = input.readInt32();
                                    continue;
                                case 72:
                                    this.adImageHeight_ = input.readInt32();
                                    continue;
                                case 80:
                                    this.deviceMask_ = input.readInt32();
                                    continue;
                                case 88:
                                    this.isTimeShift_ = input.readBool();
                                    continue;
                                case 96:
                                    this.isVip_ = input.readBool();
                                    continue;
                                case 104:
                                    this.delayDay_ = input.readInt32();
                                    continue;
                                case 114:
                                    this.channelHd_ = input.readStringRequireUtf8();
                                    continue;
                                case 120:
                                    this.hasVipStream_ = input.readBool();
                                    continue;
                                case 130:
                                    this.tagCode_ = input.readStringRequireUtf8();
                                    continue;
                                case 136:
                                    this.chaType_ = input.readInt32();
                                    continue;
                                case 144:
                                    this.channelFunc_ = input.readInt32();
                                    continue;
                                case 154:
                                    this.city_ = input.readStringRequireUtf8();
                                    continue;
                                case 160:
                                    this.isAdvance_ = input.readBool();
                                    continue;
                                case 168:
                                    this.jumpPayH5_ = input.readInt32();
                                    continue;
                                case 178:
                                    this.poster_ = input.readStringRequireUtf8();
                                    continue;
                                case 184:
                                    this.rank_ = input.readInt32();
                                    continue;
                                case 192:
                                    this.recommendType_ = input.readInt32();
                                    continue;
                                case 202:
                                    this.spellName_ = input.readStringRequireUtf8();
                                    continue;
                                case 210:
                                    this.subName_ = input.readStringRequireUtf8();
                                    continue;
                                case 216:
                                    this.vipSwitch_ = input.readInt32();
                                    continue;
                                default:
                                    if (!input.skipField(tag)) {
                                        done = true;
                                        break;
                                    } else {
                                        continue;
                                    }
                            }
                        } else {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException e) {
                        throw e.setUnfinishedMessage(this);
                    } catch (IOException e2) {
                        throw new InvalidProtocolBufferException(e2).setUnfinishedMessage(this);
                    }
                } catch (Throwable th) {
                    makeExtensionsImmutable();
                    throw th;
                }
            }
            makeExtensionsImmutable();
        }

        private Channel(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
        }

        private Channel() {
            this.id_ = "";
            this.name_ = "";
            this.num_ = 0;
            this.area_ = "";
            this.icon_ = "";
            this.cornerImage_ = "";
            this.adImage_ = "";
            this.adImageWidth_ = 0;
            this.adImageHeight_ = 0;
            this.deviceMask_ = 0;
            this.isTimeShift_ = false;
            this.isVip_ = false;
            this.delayDay_ = 0;
            this.channelHd_ = "";
            this.hasVipStream_ = false;
            this.tagCode_ = "";
            this.chaType_ = 0;
            this.channelFunc_ = 0;
            this.city_ = "";
            this.isAdvance_ = false;
            this.jumpPayH5_ = 0;
            this.poster_ = "";
            this.rank_ = 0;
            this.recommendType_ = 0;
            this.spellName_ = "";
            this.subName_ = "";
            this.vipSwitch_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Channel_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Channel_fieldAccessorTable.ensureFieldAccessorsInitialized(Channel.class, Builder.class);
        }

        public String getId() {
            Object obj = this.id_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.id_ = s;
            return s;
        }

        public ByteString getIdBytes() {
            Object obj = this.id_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.id_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getName() {
            Object obj = this.name_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.name_ = s;
            return s;
        }

        public ByteString getNameBytes() {
            Object obj = this.name_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.name_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getNum() {
            return this.num_;
        }

        public String getArea() {
            Object obj = this.area_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.area_ = s;
            return s;
        }

        public ByteString getAreaBytes() {
            Object obj = this.area_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.area_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getIcon() {
            Object obj = this.icon_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.icon_ = s;
            return s;
        }

        public ByteString getIconBytes() {
            Object obj = this.icon_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.icon_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getCornerImage() {
            Object obj = this.cornerImage_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.cornerImage_ = s;
            return s;
        }

        public ByteString getCornerImageBytes() {
            Object obj = this.cornerImage_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.cornerImage_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getAdImage() {
            Object obj = this.adImage_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.adImage_ = s;
            return s;
        }

        public ByteString getAdImageBytes() {
            Object obj = this.adImage_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.adImage_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getAdImageWidth() {
            return this.adImageWidth_;
        }

        public int getAdImageHeight() {
            return this.adImageHeight_;
        }

        public int getDeviceMask() {
            return this.deviceMask_;
        }

        public boolean getIsTimeShift() {
            return this.isTimeShift_;
        }

        public boolean getIsVip() {
            return this.isVip_;
        }

        public int getDelayDay() {
            return this.delayDay_;
        }

        public String getChannelHd() {
            Object obj = this.channelHd_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.channelHd_ = s;
            return s;
        }

        public ByteString getChannelHdBytes() {
            Object obj = this.channelHd_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.channelHd_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public boolean getHasVipStream() {
            return this.hasVipStream_;
        }

        public String getTagCode() {
            Object obj = this.tagCode_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.tagCode_ = s;
            return s;
        }

        public ByteString getTagCodeBytes() {
            Object obj = this.tagCode_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.tagCode_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getChaType() {
            return this.chaType_;
        }

        public int getChannelFunc() {
            return this.channelFunc_;
        }

        public String getCity() {
            Object obj = this.city_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.city_ = s;
            return s;
        }

        public ByteString getCityBytes() {
            Object obj = this.city_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.city_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public boolean getIsAdvance() {
            return this.isAdvance_;
        }

        public int getJumpPayH5() {
            return this.jumpPayH5_;
        }

        public String getPoster() {
            Object obj = this.poster_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.poster_ = s;
            return s;
        }

        public ByteString getPosterBytes() {
            Object obj = this.poster_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.poster_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getRank() {
            return this.rank_;
        }

        public int getRecommendType() {
            return this.recommendType_;
        }

        public String getSpellName() {
            Object obj = this.spellName_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.spellName_ = s;
            return s;
        }

        public ByteString getSpellNameBytes() {
            Object obj = this.spellName_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.spellName_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public String getSubName() {
            Object obj = this.subName_;
            if (obj instanceof String) {
                return (String) obj;
            }
            String s = ((ByteString) obj).toStringUtf8();
            this.subName_ = s;
            return s;
        }

        public ByteString getSubNameBytes() {
            Object obj = this.subName_;
            if (!(obj instanceof String)) {
                return (ByteString) obj;
            }
            ByteString copyFromUtf8 = ByteString.copyFromUtf8((String) obj);
            this.subName_ = copyFromUtf8;
            return copyFromUtf8;
        }

        public int getVipSwitch() {
            return this.vipSwitch_;
        }

        public final boolean isInitialized() {
            boolean z = true;
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            }
            if (isInitialized != 0) {
                this.memoizedIsInitialized = 1;
            } else {
                z = false;
            }
            return z;
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (!getIdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 1, this.id_);
            }
            if (!getNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 2, this.name_);
            }
            int i = this.num_;
            if (i != 0) {
                output.writeInt32(3, i);
            }
            if (!getAreaBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 4, this.area_);
            }
            if (!getIconBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 5, this.icon_);
            }
            if (!getCornerImageBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 6, this.cornerImage_);
            }
            if (!getAdImageBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 7, this.adImage_);
            }
            int i2 = this.adImageWidth_;
            if (i2 != 0) {
                output.writeInt32(8, i2);
            }
            int i3 = this.adImageHeight_;
            if (i3 != 0) {
                output.writeInt32(9, i3);
            }
            int i4 = this.deviceMask_;
            if (i4 != 0) {
                output.writeInt32(10, i4);
            }
            boolean z = this.isTimeShift_;
            if (z) {
                output.writeBool(11, z);
            }
            boolean z2 = this.isVip_;
            if (z2) {
                output.writeBool(12, z2);
            }
            int i5 = this.delayDay_;
            if (i5 != 0) {
                output.writeInt32(13, i5);
            }
            if (!getChannelHdBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 14, this.channelHd_);
            }
            boolean z3 = this.hasVipStream_;
            if (z3) {
                output.writeBool(15, z3);
            }
            if (!getTagCodeBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 16, this.tagCode_);
            }
            if (this.chaType_ != 0) {
                output.writeInt32(17, this.chaType_);
            }
            if (this.channelFunc_ != 0) {
                output.writeInt32(18, this.channelFunc_);
            }
            if (!getCityBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 19, this.city_);
            }
            if (this.isAdvance_) {
                output.writeBool(20, this.isAdvance_);
            }
            if (this.jumpPayH5_ != 0) {
                output.writeInt32(21, this.jumpPayH5_);
            }
            if (!getPosterBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 22, this.poster_);
            }
            if (this.rank_ != 0) {
                output.writeInt32(23, this.rank_);
            }
            if (this.recommendType_ != 0) {
                output.writeInt32(24, this.recommendType_);
            }
            if (!getSpellNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 25, this.spellName_);
            }
            if (!getSubNameBytes().isEmpty()) {
                GeneratedMessageV3.writeString(output, 26, this.subName_);
            }
            if (this.vipSwitch_ != 0) {
                output.writeInt32(27, this.vipSwitch_);
            }
        }

        public int getSerializedSize() {
            int serialized = this.memoizedSize;
            if (serialized != -1) {
                return serialized;
            }
            int serialized2 = 0;
            if (!getIdBytes().isEmpty()) {
                serialized2 = 0 + GeneratedMessageV3.computeStringSize(1, this.id_);
            }
            if (!getNameBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(2, this.name_);
            }
            int i = this.num_;
            if (i != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(3, i);
            }
            if (!getAreaBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(4, this.area_);
            }
            if (!getIconBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(5, this.icon_);
            }
            if (!getCornerImageBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(6, this.cornerImage_);
            }
            if (!getAdImageBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(7, this.adImage_);
            }
            int i2 = this.adImageWidth_;
            if (i2 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(8, i2);
            }
            int i3 = this.adImageHeight_;
            if (i3 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(9, i3);
            }
            int i4 = this.deviceMask_;
            if (i4 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(10, i4);
            }
            boolean z = this.isTimeShift_;
            if (z) {
                serialized2 += CodedOutputStream.computeBoolSize(11, z);
            }
            boolean z2 = this.isVip_;
            if (z2) {
                serialized2 += CodedOutputStream.computeBoolSize(12, z2);
            }
            int i5 = this.delayDay_;
            if (i5 != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(13, i5);
            }
            if (!getChannelHdBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(14, this.channelHd_);
            }
            boolean z3 = this.hasVipStream_;
            if (z3) {
                serialized2 += CodedOutputStream.computeBoolSize(15, z3);
            }
            if (!getTagCodeBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(16, this.tagCode_);
            }
            if (this.chaType_ != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(17, this.chaType_);
            }
            if (this.channelFunc_ != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(18, this.channelFunc_);
            }
            if (!getCityBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(19, this.city_);
            }
            if (this.isAdvance_) {
                serialized2 += CodedOutputStream.computeBoolSize(20, this.isAdvance_);
            }
            if (this.jumpPayH5_ != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(21, this.jumpPayH5_);
            }
            if (!getPosterBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(22, this.poster_);
            }
            if (this.rank_ != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(23, this.rank_);
            }
            if (this.recommendType_ != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(24, this.recommendType_);
            }
            if (!getSpellNameBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(25, this.spellName_);
            }
            if (!getSubNameBytes().isEmpty()) {
                serialized2 += GeneratedMessageV3.computeStringSize(26, this.subName_);
            }
            if (this.vipSwitch_ != 0) {
                serialized2 += CodedOutputStream.computeInt32Size(27, this.vipSwitch_);
            }
            this.memoizedSize = serialized2;
            return serialized2;
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            }
            if (!(obj instanceof Channel)) {
                return super.equals(obj);
            }
            Channel other = (Channel) obj;
            return getId().equals(other.getId()) && getName().equals(other.getName()) && getNum() == other.getNum() && getArea().equals(other.getArea()) && getIcon().equals(other.getIcon()) && getCornerImage().equals(other.getCornerImage()) && getAdImage().equals(other.getAdImage()) && getAdImageWidth() == other.getAdImageWidth() && getAdImageHeight() == other.getAdImageHeight() && getDeviceMask() == other.getDeviceMask() && getIsTimeShift() == other.getIsTimeShift() && getIsVip() == other.getIsVip() && getDelayDay() == other.getDelayDay() && getChannelHd().equals(other.getChannelHd()) && getHasVipStream() == other.getHasVipStream() && getTagCode().equals(other.getTagCode()) && getChaType() == other.getChaType() && getChannelFunc() == other.getChannelFunc() && getCity().equals(other.getCity()) && getIsAdvance() == other.getIsAdvance() && getJumpPayH5() == other.getJumpPayH5() && getPoster().equals(other.getPoster()) && getRank() == other.getRank() && getRecommendType() == other.getRecommendType() && getSpellName().equals(other.getSpellName()) && getSubName().equals(other.getSubName()) && getVipSwitch() == other.getVipSwitch();
        }

        public int hashCode() {
            int i = this.memoizedHashCode;
            if (i != 0) {
                return i;
            }
            int hash = ((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((((779 + getDescriptorForType().hashCode()) * 37) + 1) * 53) + getId().hashCode()) * 37) + 2) * 53) + getName().hashCode()) * 37) + 3) * 53) + getNum()) * 37) + 4) * 53) + getArea().hashCode()) * 37) + 5) * 53) + getIcon().hashCode()) * 37) + 6) * 53) + getCornerImage().hashCode()) * 37) + 7) * 53) + getAdImage().hashCode()) * 37) + 8) * 53) + getAdImageWidth()) * 37) + 9) * 53) + getAdImageHeight()) * 37) + 10) * 53) + getDeviceMask()) * 37) + 11) * 53) + Internal.hashBoolean(getIsTimeShift())) * 37) + 12) * 53) + Internal.hashBoolean(getIsVip())) * 37) + 13) * 53) + getDelayDay()) * 37) + 14) * 53) + getChannelHd().hashCode()) * 37) + 15) * 53) + Internal.hashBoolean(getHasVipStream())) * 37) + 16) * 53) + getTagCode().hashCode()) * 29) + this.unknownFields.hashCode();
            this.memoizedHashCode = hash;
            return hash;
        }

        public static Channel parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Channel parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Channel parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data);
        }

        public static Channel parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return PARSER.parseFrom(data, extensionRegistry);
        }

        public static Channel parseFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Channel parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static Channel parseDelimitedFrom(InputStream input) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static Channel parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static Channel parseFrom(CodedInputStream input) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static Channel parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public Builder newBuilderForType() {
            return newBuilder();
        }

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static Builder newBuilder(Channel prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new Builder() : new Builder().mergeFrom(this);
        }

        protected Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            return new Builder(parent);
        }

        public static Channel getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<Channel> parser() {
            return PARSER;
        }

        public Parser<Channel> getParserForType() {
            return PARSER;
        }

        public Channel getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<Builder> implements ChannelOrBuilder {
            private Object adImage_ = "";
            private int adImageHeight_;
            private int adImageWidth_;
            private Object area_ = "";
            private Object channelHd_ = "";
            private Object cornerImage_ = "";
            private int delayDay_;
            private int deviceMask_;
            private boolean hasVipStream_;
            private Object icon_ = "";
            private Object id_ = "";
            private boolean isTimeShift_;
            private boolean isVip_;
            private Object name_ = "";
            private int num_;
            private Object tagCode_ = "";
            private int chaType_;
            private int channelFunc_;
            private Object city_ = "";
            private boolean isAdvance_;
            private int jumpPayH5_;
            private Object poster_ = "";
            private int rank_;
            private int recommendType_;
            private Object spellName_ = "";
            private Object subName_ = "";
            private int vipSwitch_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Channel_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Channel_fieldAccessorTable.ensureFieldAccessorsInitialized(Channel.class, Builder.class);
            }

            private Builder() {
                maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (Channel.alwaysUseFieldBuilders) {
                }
            }

            public Builder clear() {
                super.clear();
                this.id_ = "";
                this.name_ = "";
                this.num_ = 0;
                this.area_ = "";
                this.icon_ = "";
                this.cornerImage_ = "";
                this.adImage_ = "";
                this.adImageWidth_ = 0;
                this.adImageHeight_ = 0;
                this.deviceMask_ = 0;
                this.isTimeShift_ = false;
                this.isVip_ = false;
                this.delayDay_ = 0;
                this.channelHd_ = "";
                this.hasVipStream_ = false;
                this.tagCode_ = "";
                this.chaType_ = 0;
                this.channelFunc_ = 0;
                this.city_ = "";
                this.isAdvance_ = false;
                this.jumpPayH5_ = 0;
                this.poster_ = "";
                this.rank_ = 0;
                this.recommendType_ = 0;
                this.spellName_ = "";
                this.subName_ = "";
                this.vipSwitch_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ChannelGroupOuterClass.internal_static_com_ralredor_tvcore_model_Channel_descriptor;
            }

            public Channel getDefaultInstanceForType() {
                return Channel.getDefaultInstance();
            }

            public Channel build() {
                Channel result = buildPartial();
                if (result.isInitialized()) {
                    return result;
                }
                throw newUninitializedMessageException(result);
            }

            public Channel buildPartial() {
                Channel result = new Channel(this);
                result.id_ = this.id_;
                result.name_ = this.name_;
                result.num_ = this.num_;
                result.area_ = this.area_;
                result.icon_ = this.icon_;
                result.cornerImage_ = this.cornerImage_;
                result.adImage_ = this.adImage_;
                result.adImageWidth_ = this.adImageWidth_;
                result.adImageHeight_ = this.adImageHeight_;
                result.deviceMask_ = this.deviceMask_;
                result.isTimeShift_ = this.isTimeShift_;
                result.isVip_ = this.isVip_;
                result.delayDay_ = this.delayDay_;
                result.channelHd_ = this.channelHd_;
                result.hasVipStream_ = this.hasVipStream_;
                result.tagCode_ = this.tagCode_;
                result.chaType_ = this.chaType_;
                result.channelFunc_ = this.channelFunc_;
                result.city_ = this.city_;
                result.isAdvance_ = this.isAdvance_;
                result.jumpPayH5_ = this.jumpPayH5_;
                result.poster_ = this.poster_;
                result.rank_ = this.rank_;
                result.recommendType_ = this.recommendType_;
                result.spellName_ = this.spellName_;
                result.subName_ = this.subName_;
                result.vipSwitch_ = this.vipSwitch_;
                onBuilt();
                return result;
            }

            public Builder clone() {
                return super.clone();
            }

            public Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return super.setField(field, value);
            }

            public Builder clearField(Descriptors.FieldDescriptor field) {
                return super.clearField(field);
            }

            public Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return super.clearOneof(oneof);
            }

            public Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return super.setRepeatedField(field, index, value);
            }

            public Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return super.addRepeatedField(field, value);
            }

            public Builder mergeFrom(Message other) {
                if (other instanceof Channel) {
                    return mergeFrom((Channel) other);
                }
                super.mergeFrom(other);
                return this;
            }

            public Builder mergeFrom(Channel other) {
                if (other == Channel.getDefaultInstance()) {
                    return this;
                }
                if (!other.getId().isEmpty()) {
                    this.id_ = other.id_;
                    onChanged();
                }
                if (!other.getName().isEmpty()) {
                    this.name_ = other.name_;
                    onChanged();
                }
                if (other.getNum() != 0) {
                    setNum(other.getNum());
                }
                if (!other.getArea().isEmpty()) {
                    this.area_ = other.area_;
                    onChanged();
                }
                if (!other.getIcon().isEmpty()) {
                    this.icon_ = other.icon_;
                    onChanged();
                }
                if (!other.getCornerImage().isEmpty()) {
                    this.cornerImage_ = other.cornerImage_;
                    onChanged();
                }
                if (!other.getAdImage().isEmpty()) {
                    this.adImage_ = other.adImage_;
                    onChanged();
                }
                if (other.getAdImageWidth() != 0) {
                    setAdImageWidth(other.getAdImageWidth());
                }
                if (other.getAdImageHeight() != 0) {
                    setAdImageHeight(other.getAdImageHeight());
                }
                if (other.getDeviceMask() != 0) {
                    setDeviceMask(other.getDeviceMask());
                }
                if (other.getIsTimeShift()) {
                    setIsTimeShift(other.getIsTimeShift());
                }
                if (other.getIsVip()) {
                    setIsVip(other.getIsVip());
                }
                if (other.getDelayDay() != 0) {
                    setDelayDay(other.getDelayDay());
                }
                if (!other.getChannelHd().isEmpty()) {
                    this.channelHd_ = other.channelHd_;
                    onChanged();
                }
                if (other.getHasVipStream()) {
                    setHasVipStream(other.getHasVipStream());
                }
                if (!other.getTagCode().isEmpty()) {
                    this.tagCode_ = other.tagCode_;
                    onChanged();
                }
                if (other.getChaType() != 0) {
                    setChaType(other.getChaType());
                }
                if (other.getChannelFunc() != 0) {
                    setChannelFunc(other.getChannelFunc());
                }
                if (!other.getCity().isEmpty()) {
                    this.city_ = other.city_;
                    onChanged();
                }
                if (other.getIsAdvance()) {
                    setIsAdvance(other.getIsAdvance());
                }
                if (other.getJumpPayH5() != 0) {
                    setJumpPayH5(other.getJumpPayH5());
                }
                if (!other.getPoster().isEmpty()) {
                    this.poster_ = other.poster_;
                    onChanged();
                }
                if (other.getRank() != 0) {
                    setRank(other.getRank());
                }
                if (other.getRecommendType() != 0) {
                    setRecommendType(other.getRecommendType());
                }
                if (!other.getSpellName().isEmpty()) {
                    this.spellName_ = other.spellName_;
                    onChanged();
                }
                if (!other.getSubName().isEmpty()) {
                    this.subName_ = other.subName_;
                    onChanged();
                }
                if (other.getVipSwitch() != 0) {
                    setVipSwitch(other.getVipSwitch());
                }
                onChanged();
                return this;
            }

            public final boolean isInitialized() {
                return true;
            }

            public Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                Channel parsedMessage = null;
                Channel parsedMessage2;
                try {
                    try {
                        parsedMessage2 = (Channel) Channel.PARSER.parsePartialFrom(input, extensionRegistry);
                    } catch (InvalidProtocolBufferException e) {
                        parsedMessage = (Channel) e.getUnfinishedMessage();
                        throw e.unwrapIOException();
                    }
                } catch (Throwable th) {
                    if (parsedMessage != null) {
                        mergeFrom(parsedMessage);
                    }
                    throw th;
                }
                if (parsedMessage2 != null) {
                    mergeFrom(parsedMessage2);
                }
                return this;
            }

            public String getId() {
                Object ref = this.id_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.id_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getIdBytes() {
                Object ref = this.id_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.id_ = b;
                return b;
            }

            public Builder setId(String value) {
                if (value != null) {
                    this.id_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearId() {
                this.id_ = Channel.getDefaultInstance().getId();
                onChanged();
                return this;
            }

            public Builder setIdBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.id_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getName() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.name_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getNameBytes() {
                Object ref = this.name_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.name_ = b;
                return b;
            }

            public Builder setName(String value) {
                if (value != null) {
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearName() {
                this.name_ = Channel.getDefaultInstance().getName();
                onChanged();
                return this;
            }

            public Builder setNameBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.name_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getNum() {
                return this.num_;
            }

            public Builder setNum(int value) {
                this.num_ = value;
                onChanged();
                return this;
            }

            public Builder clearNum() {
                this.num_ = 0;
                onChanged();
                return this;
            }

            public String getArea() {
                Object ref = this.area_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.area_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getAreaBytes() {
                Object ref = this.area_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.area_ = b;
                return b;
            }

            public Builder setArea(String value) {
                if (value != null) {
                    this.area_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearArea() {
                this.area_ = Channel.getDefaultInstance().getArea();
                onChanged();
                return this;
            }

            public Builder setAreaBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.area_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getIcon() {
                Object ref = this.icon_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.icon_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getIconBytes() {
                Object ref = this.icon_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.icon_ = b;
                return b;
            }

            public Builder setIcon(String value) {
                if (value != null) {
                    this.icon_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearIcon() {
                this.icon_ = Channel.getDefaultInstance().getIcon();
                onChanged();
                return this;
            }

            public Builder setIconBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.icon_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getCornerImage() {
                Object ref = this.cornerImage_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.cornerImage_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getCornerImageBytes() {
                Object ref = this.cornerImage_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.cornerImage_ = b;
                return b;
            }

            public Builder setCornerImage(String value) {
                if (value != null) {
                    this.cornerImage_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCornerImage() {
                this.cornerImage_ = Channel.getDefaultInstance().getCornerImage();
                onChanged();
                return this;
            }

            public Builder setCornerImageBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.cornerImage_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getAdImage() {
                Object ref = this.adImage_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.adImage_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getAdImageBytes() {
                Object ref = this.adImage_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.adImage_ = b;
                return b;
            }

            public Builder setAdImage(String value) {
                if (value != null) {
                    this.adImage_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearAdImage() {
                this.adImage_ = Channel.getDefaultInstance().getAdImage();
                onChanged();
                return this;
            }

            public Builder setAdImageBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.adImage_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getAdImageWidth() {
                return this.adImageWidth_;
            }

            public Builder setAdImageWidth(int value) {
                this.adImageWidth_ = value;
                onChanged();
                return this;
            }

            public Builder clearAdImageWidth() {
                this.adImageWidth_ = 0;
                onChanged();
                return this;
            }

            public int getAdImageHeight() {
                return this.adImageHeight_;
            }

            public Builder setAdImageHeight(int value) {
                this.adImageHeight_ = value;
                onChanged();
                return this;
            }

            public Builder clearAdImageHeight() {
                this.adImageHeight_ = 0;
                onChanged();
                return this;
            }

            public int getDeviceMask() {
                return this.deviceMask_;
            }

            public Builder setDeviceMask(int value) {
                this.deviceMask_ = value;
                onChanged();
                return this;
            }

            public Builder clearDeviceMask() {
                this.deviceMask_ = 0;
                onChanged();
                return this;
            }

            public boolean getIsTimeShift() {
                return this.isTimeShift_;
            }

            public Builder setIsTimeShift(boolean value) {
                this.isTimeShift_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsTimeShift() {
                this.isTimeShift_ = false;
                onChanged();
                return this;
            }

            public boolean getIsVip() {
                return this.isVip_;
            }

            public Builder setIsVip(boolean value) {
                this.isVip_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsVip() {
                this.isVip_ = false;
                onChanged();
                return this;
            }

            public int getDelayDay() {
                return this.delayDay_;
            }

            public Builder setDelayDay(int value) {
                this.delayDay_ = value;
                onChanged();
                return this;
            }

            public Builder clearDelayDay() {
                this.delayDay_ = 0;
                onChanged();
                return this;
            }

            public String getChannelHd() {
                Object ref = this.channelHd_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.channelHd_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getChannelHdBytes() {
                Object ref = this.channelHd_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.channelHd_ = b;
                return b;
            }

            public Builder setChannelHd(String value) {
                if (value != null) {
                    this.channelHd_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearChannelHd() {
                this.channelHd_ = Channel.getDefaultInstance().getChannelHd();
                onChanged();
                return this;
            }

            public Builder setChannelHdBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.channelHd_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean getHasVipStream() {
                return this.hasVipStream_;
            }

            public Builder setHasVipStream(boolean value) {
                this.hasVipStream_ = value;
                onChanged();
                return this;
            }

            public Builder clearHasVipStream() {
                this.hasVipStream_ = false;
                onChanged();
                return this;
            }

            public String getTagCode() {
                Object ref = this.tagCode_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.tagCode_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getTagCodeBytes() {
                Object ref = this.tagCode_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.tagCode_ = b;
                return b;
            }

            public Builder setTagCode(String value) {
                if (value != null) {
                    this.tagCode_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearTagCode() {
                this.tagCode_ = Channel.getDefaultInstance().getTagCode();
                onChanged();
                return this;
            }

            public Builder setTagCodeBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.tagCode_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getChaType() {
                return this.chaType_;
            }

            public Builder setChaType(int value) {
                this.chaType_ = value;
                onChanged();
                return this;
            }

            public Builder clearChaType() {
                this.chaType_ = 0;
                onChanged();
                return this;
            }

            public int getChannelFunc() {
                return this.channelFunc_;
            }

            public Builder setChannelFunc(int value) {
                this.channelFunc_ = value;
                onChanged();
                return this;
            }

            public Builder clearChannelFunc() {
                this.channelFunc_ = 0;
                onChanged();
                return this;
            }

            public String getCity() {
                Object ref = this.city_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.city_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getCityBytes() {
                Object ref = this.city_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.city_ = b;
                return b;
            }

            public Builder setCity(String value) {
                if (value != null) {
                    this.city_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearCity() {
                this.city_ = Channel.getDefaultInstance().getCity();
                onChanged();
                return this;
            }

            public Builder setCityBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.city_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public boolean getIsAdvance() {
                return this.isAdvance_;
            }

            public Builder setIsAdvance(boolean value) {
                this.isAdvance_ = value;
                onChanged();
                return this;
            }

            public Builder clearIsAdvance() {
                this.isAdvance_ = false;
                onChanged();
                return this;
            }

            public int getJumpPayH5() {
                return this.jumpPayH5_;
            }

            public Builder setJumpPayH5(int value) {
                this.jumpPayH5_ = value;
                onChanged();
                return this;
            }

            public Builder clearJumpPayH5() {
                this.jumpPayH5_ = 0;
                onChanged();
                return this;
            }

            public String getPoster() {
                Object ref = this.poster_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.poster_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getPosterBytes() {
                Object ref = this.poster_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.poster_ = b;
                return b;
            }

            public Builder setPoster(String value) {
                if (value != null) {
                    this.poster_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearPoster() {
                this.poster_ = Channel.getDefaultInstance().getPoster();
                onChanged();
                return this;
            }

            public Builder setPosterBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.poster_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getRank() {
                return this.rank_;
            }

            public Builder setRank(int value) {
                this.rank_ = value;
                onChanged();
                return this;
            }

            public Builder clearRank() {
                this.rank_ = 0;
                onChanged();
                return this;
            }

            public int getRecommendType() {
                return this.recommendType_;
            }

            public Builder setRecommendType(int value) {
                this.recommendType_ = value;
                onChanged();
                return this;
            }

            public Builder clearRecommendType() {
                this.recommendType_ = 0;
                onChanged();
                return this;
            }

            public String getSpellName() {
                Object ref = this.spellName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.spellName_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getSpellNameBytes() {
                Object ref = this.spellName_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.spellName_ = b;
                return b;
            }

            public Builder setSpellName(String value) {
                if (value != null) {
                    this.spellName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSpellName() {
                this.spellName_ = Channel.getDefaultInstance().getSpellName();
                onChanged();
                return this;
            }

            public Builder setSpellNameBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.spellName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public String getSubName() {
                Object ref = this.subName_;
                if (!(ref instanceof String)) {
                    String s = ((ByteString) ref).toStringUtf8();
                    this.subName_ = s;
                    return s;
                }
                return (String) ref;
            }

            public ByteString getSubNameBytes() {
                Object ref = this.subName_;
                if (!(ref instanceof String)) {
                    return (ByteString) ref;
                }
                ByteString b = ByteString.copyFromUtf8((String) ref);
                this.subName_ = b;
                return b;
            }

            public Builder setSubName(String value) {
                if (value != null) {
                    this.subName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public Builder clearSubName() {
                this.subName_ = Channel.getDefaultInstance().getSubName();
                onChanged();
                return this;
            }

            public Builder setSubNameBytes(ByteString value) {
                if (value != null) {
                    Channel.checkByteStringIsUtf8(value);
                    this.subName_ = value;
                    onChanged();
                    return this;
                }
                throw new NullPointerException();
            }

            public int getVipSwitch() {
                return this.vipSwitch_;
            }

            public Builder setVipSwitch(int value) {
                this.vipSwitch_ = value;
                onChanged();
                return this;
            }

            public Builder clearVipSwitch() {
                this.vipSwitch_ = 0;
                onChanged();
                return this;
            }

            public final Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }
}
