package com.jalrirex.protollib.protobuf;

import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;

public final class MobileAnalysis {
	private MobileAnalysis() {
	}

	public static void registerAllExtensions(ExtensionRegistry registry) {
	}

	public interface action_logOrBuilder extends MessageOrBuilder {

		boolean hasAppkey();

		String getAppkey();

		ByteString getAppkeyBytes();

		boolean hasUuid();

		String getUuid();

		ByteString getUuidBytes();

		boolean hasSessionid();

		String getSessionid();

		ByteString getSessionidBytes();

		boolean hasCtx();

		String getCtx();

		ByteString getCtxBytes();

		boolean hasPagename();

		String getPagename();

		ByteString getPagenameBytes();

		boolean hasAction();

		String getAction();

		ByteString getActionBytes();

		boolean hasExtendinfo();

		String getExtendinfo();

		ByteString getExtendinfoBytes();

		boolean hasUserId();

		int getUserId();

		boolean hasDatetime();

		String getDatetime();

		ByteString getDatetimeBytes();

		boolean hasEndDatetime();

		String getEndDatetime();

		ByteString getEndDatetimeBytes();
	}

	public static final class action_log extends GeneratedMessage implements
			action_logOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final action_log defaultInstance;
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		public static final int APPKEY_FIELD_NUMBER = 1;
		private Object appkey_;
		public static final int UUID_FIELD_NUMBER = 2;
		private Object uuid_;
		public static final int SESSIONID_FIELD_NUMBER = 3;
		private Object sessionid_;
		public static final int CTX_FIELD_NUMBER = 4;
		private Object ctx_;
		public static final int PAGENAME_FIELD_NUMBER = 5;
		private Object pagename_;
		public static final int ACTION_FIELD_NUMBER = 6;
		private Object action_;
		public static final int EXTENDINFO_FIELD_NUMBER = 7;
		private Object extendinfo_;
		public static final int USER_ID_FIELD_NUMBER = 8;
		private int userId_;
		public static final int DATETIME_FIELD_NUMBER = 9;
		private Object datetime_;
		public static final int END_DATETIME_FIELD_NUMBER = 10;
		private Object endDatetime_;
		public static Parser<action_log> PARSER;

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(final action_log prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		protected Builder newBuilderForType(final BuilderParent parent) {
			return new Builder(parent);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static action_log parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static action_log parseFrom(final ByteString data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static action_log parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static action_log parseFrom(final byte[] data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static action_log parseFrom(final InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static action_log parseFrom(final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static action_log parseDelimitedFrom(final InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static action_log parseDelimitedFrom(final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static action_log parseFrom(final CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static action_log parseFrom(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static action_log getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public action_log getDefaultInstanceForType() {
			return defaultInstance;
		}

		@Override
		public Parser<action_log> getParserForType() {
			return PARSER;
		}

		@Override
		public boolean hasAppkey() {
			return (this.bitField0_ & 0x1) == 1;
		}

		@Override
		public String getAppkey() {
			final Object ref = this.appkey_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.appkey_ = s;
			}
			return s;
		}

		@Override
		public ByteString getAppkeyBytes() {
			final Object ref = this.appkey_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.appkey_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasUuid() {
			return (this.bitField0_ & 0x2) == 2;
		}

		@Override
		public String getUuid() {
			final Object ref = this.uuid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.uuid_ = s;
			}
			return s;
		}

		@Override
		public ByteString getUuidBytes() {
			final Object ref = this.uuid_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.uuid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasSessionid() {
			return (this.bitField0_ & 0x4) == 4;
		}

		@Override
		public String getSessionid() {
			final Object ref = this.sessionid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.sessionid_ = s;
			}
			return s;
		}

		@Override
		public ByteString getSessionidBytes() {
			final Object ref = this.sessionid_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.sessionid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasCtx() {
			return (this.bitField0_ & 0x8) == 8;
		}

		@Override
		public String getCtx() {
			final Object ref = this.ctx_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.ctx_ = s;
			}
			return s;
		}

		@Override
		public ByteString getCtxBytes() {
			final Object ref = this.ctx_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.ctx_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasPagename() {
			return (this.bitField0_ & 0x10) == 16;
		}

		@Override
		public String getPagename() {
			final Object ref = this.pagename_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.pagename_ = s;
			}
			return s;
		}

		@Override
		public ByteString getPagenameBytes() {
			final Object ref = this.pagename_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.pagename_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasAction() {
			return (this.bitField0_ & 0x20) == 32;
		}

		@Override
		public String getAction() {
			final Object ref = this.action_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.action_ = s;
			}
			return s;
		}

		@Override
		public ByteString getActionBytes() {
			final Object ref = this.action_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.action_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasExtendinfo() {
			return (this.bitField0_ & 0x40) == 64;
		}

		@Override
		public String getExtendinfo() {
			final Object ref = this.extendinfo_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.extendinfo_ = s;
			}
			return s;
		}

		@Override
		public ByteString getExtendinfoBytes() {
			final Object ref = this.extendinfo_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.extendinfo_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasUserId() {
			return (this.bitField0_ & 0x80) == 128;
		}

		@Override
		public int getUserId() {
			return this.userId_;
		}

		@Override
		public boolean hasDatetime() {
			return (this.bitField0_ & 0x100) == 256;
		}

		@Override
		public String getDatetime() {
			final Object ref = this.datetime_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.datetime_ = s;
			}
			return s;
		}

		@Override
		public ByteString getDatetimeBytes() {
			final Object ref = this.datetime_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.datetime_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasEndDatetime() {
			return (this.bitField0_ & 0x200) == 512;
		}

		@Override
		public String getEndDatetime() {
			final Object ref = this.endDatetime_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.endDatetime_ = s;
			}
			return s;
		}

		@Override
		public ByteString getEndDatetimeBytes() {
			final Object ref = this.endDatetime_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.endDatetime_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.appkey_ = "";
			this.uuid_ = "";
			this.sessionid_ = "";
			this.ctx_ = "";
			this.pagename_ = "";
			this.action_ = "";
			this.extendinfo_ = "";
			this.userId_ = 0;
			this.datetime_ = "";
			this.endDatetime_ = "";
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			if (!this.hasAppkey()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasUuid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasSessionid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasCtx()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasPagename()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasAction()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasExtendinfo()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasUserId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasDatetime()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output)
				throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeBytes(1, this.getAppkeyBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, this.getUuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(3, this.getSessionidBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBytes(4, this.getCtxBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(5, this.getPagenameBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeBytes(6, this.getActionBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeBytes(7, this.getExtendinfoBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				output.writeInt32(8, this.userId_);
			}
			if ((this.bitField0_ & 0x100) == 256) {
				output.writeBytes(9, this.getDatetimeBytes());
			}
			if ((this.bitField0_ & 0x200) == 512) {
				output.writeBytes(10, this.getEndDatetimeBytes());
			}
			this.getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeBytesSize(1,
						this.getAppkeyBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, this.getUuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3,
						this.getSessionidBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, this.getCtxBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5,
						this.getPagenameBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeBytesSize(6,
						this.getActionBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeBytesSize(7,
						this.getExtendinfoBytes());
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream.computeInt32Size(8, this.userId_);
			}
			if ((this.bitField0_ & 0x100) == 256) {
				size += CodedOutputStream.computeBytesSize(9, this.getDatetimeBytes());
			}
			if ((this.bitField0_ & 0x200) == 512) {
				size += CodedOutputStream.computeBytesSize(10, this.getEndDatetimeBytes());
			}
			size += this.getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		private action_log(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
			this.initFields();
			final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					final int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					default: {
						if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
							break;
						}
						break;
					}
					case 10: {
						this.bitField0_ |= 0x1;
						this.appkey_ = input.readBytes();
						break;
					}
					case 18: {
						this.bitField0_ |= 0x2;
						this.uuid_ = input.readBytes();
						break;
					}
					case 26: {
						this.bitField0_ |= 0x4;
						this.sessionid_ = input.readBytes();
						break;
					}
					case 34: {
						this.bitField0_ |= 0x8;
						this.ctx_ = input.readBytes();
						break;
					}
					case 42: {
						this.bitField0_ |= 0x10;
						this.pagename_ = input.readBytes();
						break;
					}
					case 50: {
						this.bitField0_ |= 0x20;
						this.action_ = input.readBytes();
						break;
					}
					case 58: {
						this.bitField0_ |= 0x40;
						this.extendinfo_ = input.readBytes();
						break;
					}
					case 64: {
						this.bitField0_ |= 0x80;
						this.userId_ = input.readInt32();
						break;
					}
					case 74: {
						this.bitField0_ |= 0x100;
						this.datetime_ = input.readBytes();
						break;
					}
					case 82: {
						this.bitField0_ |= 0x200;
						this.endDatetime_ = input.readBytes();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MobileAnalysis.internal_static_mobile_analysis_action_log_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MobileAnalysis.internal_static_mobile_analysis_action_log_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							action_log.class,
							Builder.class);
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private action_log(final GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private action_log(final boolean isDefaultInstance) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		static {
			PARSER = new AbstractParser<action_log>() {
				@Override
				public action_log parsePartialFrom(
						final CodedInputStream input,
						final ExtensionRegistryLite extensionRegistry)
								throws InvalidProtocolBufferException {
					return new action_log(input, extensionRegistry);
				}
			};
			(defaultInstance = new action_log(true)).initFields();
		}

		public static final class Builder extends
		GeneratedMessage.Builder<Builder> implements
		action_logOrBuilder {

			private int bitField0_;
			private Object appkey_;
			private Object uuid_;
			private Object sessionid_;
			private Object ctx_;
			private Object pagename_;
			private Object action_;
			private Object extendinfo_;
			private int userId_;
			private Object datetime_;
			private Object endDatetime_;

			public static final Descriptors.Descriptor getDescriptor() {
				return MobileAnalysis.internal_static_mobile_analysis_action_log_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MobileAnalysis.internal_static_mobile_analysis_action_log_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								action_log.class,
								Builder.class);
			}

			private Builder() {
				this.appkey_ = "";
				this.uuid_ = "";
				this.sessionid_ = "";
				this.ctx_ = "";
				this.pagename_ = "";
				this.action_ = "";
				this.extendinfo_ = "";
				this.datetime_ = "";
				this.endDatetime_ = "";
				this.maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent) {
				super(parent);
				this.appkey_ = "";
				this.uuid_ = "";
				this.sessionid_ = "";
				this.ctx_ = "";
				this.pagename_ = "";
				this.action_ = "";
				this.extendinfo_ = "";
				this.datetime_ = "";
				this.endDatetime_ = "";
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (action_log.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			@Override
			public Builder clear() {
				super.clear();
				this.appkey_ = "";
				this.bitField0_ &= 0xFFFFFFFE;
				this.uuid_ = "";
				this.bitField0_ &= 0xFFFFFFFD;
				this.sessionid_ = "";
				this.bitField0_ &= 0xFFFFFFFB;
				this.ctx_ = "";
				this.bitField0_ &= 0xFFFFFFF7;
				this.pagename_ = "";
				this.bitField0_ &= 0xFFFFFFEF;
				this.action_ = "";
				this.bitField0_ &= 0xFFFFFFDF;
				this.extendinfo_ = "";
				this.bitField0_ &= 0xFFFFFFBF;
				this.userId_ = 0;
				this.bitField0_ &= 0xFFFFFF7F;
				this.datetime_ = "";
				this.bitField0_ &= 0xFFFFFEFF;
				this.endDatetime_ = "";
				this.bitField0_ &= 0xFFFFFDFF;
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return MobileAnalysis.internal_static_mobile_analysis_action_log_descriptor;
			}

			@Override
			public action_log getDefaultInstanceForType() {
				return action_log.getDefaultInstance();
			}

			@Override
			public action_log build() {
				final action_log result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public action_log buildPartial() {
				final action_log result = new action_log(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 0x1;
				}
				result.appkey_ = this.appkey_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 0x2;
				}
				result.uuid_ = this.uuid_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 0x4;
				}
				result.sessionid_ = this.sessionid_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 0x8;
				}
				result.ctx_ = this.ctx_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 0x10;
				}
				result.pagename_ = this.pagename_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 0x20;
				}
				result.action_ = this.action_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 0x40;
				}
				result.extendinfo_ = this.extendinfo_;
				if ((from_bitField0_ & 0x80) == 128) {
					to_bitField0_ |= 0x80;
				}
				result.userId_ = this.userId_;
				if ((from_bitField0_ & 0x100) == 256) {
					to_bitField0_ |= 0x100;
				}
				result.datetime_ = this.datetime_;
				if ((from_bitField0_ & 0x200) == 512) {
					to_bitField0_ |= 0x200;
				}
				result.endDatetime_ = this.endDatetime_;
				result.bitField0_ = to_bitField0_;
				this.onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final Message other) {
				if (other instanceof action_log) {
					return this.mergeFrom((action_log) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(final action_log other) {
				if (other == action_log.getDefaultInstance()) {
					return this;
				}
				if (other.hasAppkey()) {
					this.bitField0_ |= 0x1;
					this.appkey_ = other.appkey_;
					this.onChanged();
				}
				if (other.hasUuid()) {
					this.bitField0_ |= 0x2;
					this.uuid_ = other.uuid_;
					this.onChanged();
				}
				if (other.hasSessionid()) {
					this.bitField0_ |= 0x4;
					this.sessionid_ = other.sessionid_;
					this.onChanged();
				}
				if (other.hasCtx()) {
					this.bitField0_ |= 0x8;
					this.ctx_ = other.ctx_;
					this.onChanged();
				}
				if (other.hasPagename()) {
					this.bitField0_ |= 0x10;
					this.pagename_ = other.pagename_;
					this.onChanged();
				}
				if (other.hasAction()) {
					this.bitField0_ |= 0x20;
					this.action_ = other.action_;
					this.onChanged();
				}
				if (other.hasExtendinfo()) {
					this.bitField0_ |= 0x40;
					this.extendinfo_ = other.extendinfo_;
					this.onChanged();
				}
				if (other.hasUserId()) {
					this.setUserId(other.getUserId());
				}
				if (other.hasDatetime()) {
					this.bitField0_ |= 0x100;
					this.datetime_ = other.datetime_;
					this.onChanged();
				}
				if (other.hasEndDatetime()) {
					this.bitField0_ |= 0x200;
					this.endDatetime_ = other.endDatetime_;
					this.onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return this.hasAppkey() && this.hasUuid()
						&& this.hasSessionid() && this.hasCtx()
						&& this.hasPagename() && this.hasAction()
						&& this.hasExtendinfo() && this.hasUserId()
						&& this.hasDatetime();
			}

			@Override
			public Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
							throws IOException {
				action_log parsedMessage = null;
				try {
					parsedMessage = action_log.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (action_log) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public boolean hasAppkey() {
				return (this.bitField0_ & 0x1) == 1;
			}

			@Override
			public String getAppkey() {
				final Object ref = this.appkey_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.appkey_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getAppkeyBytes() {
				final Object ref = this.appkey_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.appkey_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setAppkey(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.appkey_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearAppkey() {
				this.bitField0_ &= 0xFFFFFFFE;
				this.appkey_ = getDefaultInstance().getAppkey();
				this.onChanged();
				return this;
			}

			public Builder setAppkeyBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.appkey_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasUuid() {
				return (this.bitField0_ & 0x2) == 2;
			}

			@Override
			public String getUuid() {
				final Object ref = this.uuid_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.uuid_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getUuidBytes() {
				final Object ref = this.uuid_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.uuid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setUuid(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.uuid_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearUuid() {
				this.bitField0_ &= 0xFFFFFFFD;
				this.uuid_ = getDefaultInstance().getUuid();
				this.onChanged();
				return this;
			}

			public Builder setUuidBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.uuid_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasSessionid() {
				return (this.bitField0_ & 0x4) == 4;
			}

			@Override
			public String getSessionid() {
				final Object ref = this.sessionid_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.sessionid_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getSessionidBytes() {
				final Object ref = this.sessionid_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.sessionid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setSessionid(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.sessionid_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearSessionid() {
				this.bitField0_ &= 0xFFFFFFFB;
				this.sessionid_ = getDefaultInstance().getSessionid();
				this.onChanged();
				return this;
			}

			public Builder setSessionidBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.sessionid_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasCtx() {
				return (this.bitField0_ & 0x8) == 8;
			}

			@Override
			public String getCtx() {
				final Object ref = this.ctx_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.ctx_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getCtxBytes() {
				final Object ref = this.ctx_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.ctx_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setCtx(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.ctx_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearCtx() {
				this.bitField0_ &= 0xFFFFFFF7;
				this.ctx_ = getDefaultInstance().getCtx();
				this.onChanged();
				return this;
			}

			public Builder setCtxBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.ctx_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasPagename() {
				return (this.bitField0_ & 0x10) == 16;
			}

			@Override
			public String getPagename() {
				final Object ref = this.pagename_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.pagename_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getPagenameBytes() {
				final Object ref = this.pagename_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.pagename_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setPagename(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.pagename_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearPagename() {
				this.bitField0_ &= 0xFFFFFFEF;
				this.pagename_ = getDefaultInstance().getPagename();
				this.onChanged();
				return this;
			}

			public Builder setPagenameBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.pagename_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasAction() {
				return (this.bitField0_ & 0x20) == 32;
			}

			@Override
			public String getAction() {
				final Object ref = this.action_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.action_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getActionBytes() {
				final Object ref = this.action_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.action_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setAction(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x20;
				this.action_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearAction() {
				this.bitField0_ &= 0xFFFFFFDF;
				this.action_ = getDefaultInstance().getAction();
				this.onChanged();
				return this;
			}

			public Builder setActionBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x20;
				this.action_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasExtendinfo() {
				return (this.bitField0_ & 0x40) == 64;
			}

			@Override
			public String getExtendinfo() {
				final Object ref = this.extendinfo_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.extendinfo_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getExtendinfoBytes() {
				final Object ref = this.extendinfo_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.extendinfo_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setExtendinfo(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x40;
				this.extendinfo_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearExtendinfo() {
				this.bitField0_ &= 0xFFFFFFBF;
				this.extendinfo_ = getDefaultInstance().getExtendinfo();
				this.onChanged();
				return this;
			}

			public Builder setExtendinfoBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x40;
				this.extendinfo_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasUserId() {
				return (this.bitField0_ & 0x80) == 128;
			}

			@Override
			public int getUserId() {
				return this.userId_;
			}

			public Builder setUserId(final int value) {
				this.bitField0_ |= 0x80;
				this.userId_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearUserId() {
				this.bitField0_ &= 0xFFFFFF7F;
				this.userId_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasDatetime() {
				return (this.bitField0_ & 0x100) == 256;
			}

			@Override
			public String getDatetime() {
				final Object ref = this.datetime_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.datetime_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getDatetimeBytes() {
				final Object ref = this.datetime_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.datetime_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setDatetime(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x100;
				this.datetime_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearDatetime() {
				this.bitField0_ &= 0xFFFFFEFF;
				this.datetime_ = getDefaultInstance().getDatetime();
				this.onChanged();
				return this;
			}

			public Builder setDatetimeBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x100;
				this.datetime_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasEndDatetime() {
				return (this.bitField0_ & 0x200) == 512;
			}

			@Override
			public String getEndDatetime() {
				final Object ref = this.endDatetime_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.endDatetime_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getEndDatetimeBytes() {
				final Object ref = this.endDatetime_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.endDatetime_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setEndDatetime(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x200;
				this.endDatetime_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearEndDatetime() {
				this.bitField0_ &= 0xFFFFFDFF;
				this.endDatetime_ = getDefaultInstance().getEndDatetime();
				this.onChanged();
				return this;
			}

			public Builder setEndDatetimeBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x200;
				this.endDatetime_ = value;
				this.onChanged();
				return this;
			}
		}
	}

	public interface client_sessionOrBuilder extends MessageOrBuilder {

		boolean hasAppkey();

		String getAppkey();

		ByteString getAppkeyBytes();

		boolean hasUuid();

		String getUuid();

		ByteString getUuidBytes();

		boolean hasSessionid();

		String getSessionid();

		ByteString getSessionidBytes();

		boolean hasChannel();

		int getChannel();

		boolean hasAppVersion();

		String getAppVersion();

		ByteString getAppVersionBytes();

		boolean hasDeviceInfo();

		String getDeviceInfo();

		ByteString getDeviceInfoBytes();

		boolean hasUserId();

		int getUserId();

		boolean hasDatetime();

		String getDatetime();

		ByteString getDatetimeBytes();
	}

	public static final class client_session extends GeneratedMessage implements
			client_sessionOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final client_session defaultInstance;
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		public static final int APPKEY_FIELD_NUMBER = 1;
		private Object appkey_;
		public static final int UUID_FIELD_NUMBER = 2;
		private Object uuid_;
		public static final int SESSIONID_FIELD_NUMBER = 3;
		private Object sessionid_;
		public static final int CHANNEL_FIELD_NUMBER = 4;
		private int channel_;
		public static final int APP_VERSION_FIELD_NUMBER = 5;
		private Object appVersion_;
		public static final int DEVICE_INFO_FIELD_NUMBER = 6;
		private Object deviceInfo_;
		public static final int USER_ID_FIELD_NUMBER = 7;
		private int userId_;
		public static final int DATETIME_FIELD_NUMBER = 8;
		private Object datetime_;
		public static Parser<client_session> PARSER;

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(
				final client_session prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		protected Builder newBuilderForType(final BuilderParent parent) {
			return new Builder(parent);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static client_session parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static client_session parseFrom(final ByteString data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static client_session parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static client_session parseFrom(final byte[] data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static client_session parseFrom(final InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static client_session parseFrom(final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static client_session parseDelimitedFrom(final InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static client_session parseDelimitedFrom(final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static client_session parseFrom(final CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static client_session parseFrom(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static client_session getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public client_session getDefaultInstanceForType() {
			return defaultInstance;
		}

		@Override
		public Parser<client_session> getParserForType() {
			return PARSER;
		}

		@Override
		public boolean hasAppkey() {
			return (this.bitField0_ & 0x1) == 1;
		}

		@Override
		public String getAppkey() {
			final Object ref = this.appkey_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.appkey_ = s;
			}
			return s;
		}

		@Override
		public ByteString getAppkeyBytes() {
			final Object ref = this.appkey_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.appkey_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasUuid() {
			return (this.bitField0_ & 0x2) == 2;
		}

		@Override
		public String getUuid() {
			final Object ref = this.uuid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.uuid_ = s;
			}
			return s;
		}

		@Override
		public ByteString getUuidBytes() {
			final Object ref = this.uuid_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.uuid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasSessionid() {
			return (this.bitField0_ & 0x4) == 4;
		}

		@Override
		public String getSessionid() {
			final Object ref = this.sessionid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.sessionid_ = s;
			}
			return s;
		}

		@Override
		public ByteString getSessionidBytes() {
			final Object ref = this.sessionid_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.sessionid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasChannel() {
			return (this.bitField0_ & 0x8) == 8;
		}

		@Override
		public int getChannel() {
			return this.channel_;
		}

		@Override
		public boolean hasAppVersion() {
			return (this.bitField0_ & 0x10) == 16;
		}

		@Override
		public String getAppVersion() {
			final Object ref = this.appVersion_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.appVersion_ = s;
			}
			return s;
		}

		@Override
		public ByteString getAppVersionBytes() {
			final Object ref = this.appVersion_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.appVersion_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasDeviceInfo() {
			return (this.bitField0_ & 0x20) == 32;
		}

		@Override
		public String getDeviceInfo() {
			final Object ref = this.deviceInfo_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.deviceInfo_ = s;
			}
			return s;
		}

		@Override
		public ByteString getDeviceInfoBytes() {
			final Object ref = this.deviceInfo_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.deviceInfo_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasUserId() {
			return (this.bitField0_ & 0x40) == 64;
		}

		@Override
		public int getUserId() {
			return this.userId_;
		}

		@Override
		public boolean hasDatetime() {
			return (this.bitField0_ & 0x80) == 128;
		}

		@Override
		public String getDatetime() {
			final Object ref = this.datetime_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.datetime_ = s;
			}
			return s;
		}

		@Override
		public ByteString getDatetimeBytes() {
			final Object ref = this.datetime_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.datetime_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.appkey_ = "";
			this.uuid_ = "";
			this.sessionid_ = "";
			this.channel_ = 0;
			this.appVersion_ = "";
			this.deviceInfo_ = "";
			this.userId_ = 0;
			this.datetime_ = "";
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			if (!this.hasAppkey()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasUuid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasSessionid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasChannel()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasAppVersion()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasDeviceInfo()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasUserId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasDatetime()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output)
				throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeBytes(1, this.getAppkeyBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, this.getUuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(3, this.getSessionidBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeInt32(4, this.channel_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(5, this.getAppVersionBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeBytes(6, this.getDeviceInfoBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeInt32(7, this.userId_);
			}
			if ((this.bitField0_ & 0x80) == 128) {
				output.writeBytes(8, this.getDatetimeBytes());
			}
			this.getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeBytesSize(1,
						this.getAppkeyBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, this.getUuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3,
						this.getSessionidBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeInt32Size(4, this.channel_);
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5,
						this.getAppVersionBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeBytesSize(6,
						this.getDeviceInfoBytes());
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeInt32Size(7, this.userId_);
			}
			if ((this.bitField0_ & 0x80) == 128) {
				size += CodedOutputStream.computeBytesSize(8, this.getDatetimeBytes());
			}
			size += this.getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		private client_session(
				final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
			this.initFields();
			final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					final int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					default: {
						if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
							break;
						}
						break;
					}
					case 10: {
						this.bitField0_ |= 0x1;
						this.appkey_ = input.readBytes();
						break;
					}
					case 18: {
						this.bitField0_ |= 0x2;
						this.uuid_ = input.readBytes();
						break;
					}
					case 26: {
						this.bitField0_ |= 0x4;
						this.sessionid_ = input.readBytes();
						break;
					}
					case 32: {
						this.bitField0_ |= 0x8;
						this.channel_ = input.readInt32();
						break;
					}
					case 42: {
						this.bitField0_ |= 0x10;
						this.appVersion_ = input.readBytes();
						break;
					}
					case 50: {
						this.bitField0_ |= 0x20;
						this.deviceInfo_ = input.readBytes();
						break;
					}
					case 56: {
						this.bitField0_ |= 0x40;
						this.userId_ = input.readInt32();
						break;
					}
					case 66: {
						this.bitField0_ |= 0x80;
						this.datetime_ = input.readBytes();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MobileAnalysis.internal_static_mobile_analysis_client_session_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MobileAnalysis.internal_static_mobile_analysis_client_session_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							client_session.class,
							Builder.class);
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private client_session(
				final GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private client_session(final boolean isDefaultInstance) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		static {
			PARSER = new AbstractParser<client_session>() {
				@Override
				public client_session parsePartialFrom(
						final CodedInputStream input,
						final ExtensionRegistryLite extensionRegistry)
								throws InvalidProtocolBufferException {
					return new client_session(input, extensionRegistry);
				}
			};
			(defaultInstance = new client_session(true))
					.initFields();
		}

		public static final class Builder extends
		GeneratedMessage.Builder<Builder> implements
		client_sessionOrBuilder {

			private int bitField0_;
			private Object appkey_;
			private Object uuid_;
			private Object sessionid_;
			private int channel_;
			private Object appVersion_;
			private Object deviceInfo_;
			private int userId_;
			private Object datetime_;

			public static final Descriptors.Descriptor getDescriptor() {
				return MobileAnalysis.internal_static_mobile_analysis_client_session_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MobileAnalysis.internal_static_mobile_analysis_client_session_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								client_session.class,
								Builder.class);
			}

			private Builder() {
				this.appkey_ = "";
				this.uuid_ = "";
				this.sessionid_ = "";
				this.appVersion_ = "";
				this.deviceInfo_ = "";
				this.datetime_ = "";
				this.maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent) {
				super(parent);
				this.appkey_ = "";
				this.uuid_ = "";
				this.sessionid_ = "";
				this.appVersion_ = "";
				this.deviceInfo_ = "";
				this.datetime_ = "";
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (client_session.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			@Override
			public Builder clear() {
				super.clear();
				this.appkey_ = "";
				this.bitField0_ &= 0xFFFFFFFE;
				this.uuid_ = "";
				this.bitField0_ &= 0xFFFFFFFD;
				this.sessionid_ = "";
				this.bitField0_ &= 0xFFFFFFFB;
				this.channel_ = 0;
				this.bitField0_ &= 0xFFFFFFF7;
				this.appVersion_ = "";
				this.bitField0_ &= 0xFFFFFFEF;
				this.deviceInfo_ = "";
				this.bitField0_ &= 0xFFFFFFDF;
				this.userId_ = 0;
				this.bitField0_ &= 0xFFFFFFBF;
				this.datetime_ = "";
				this.bitField0_ &= 0xFFFFFF7F;
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return MobileAnalysis.internal_static_mobile_analysis_client_session_descriptor;
			}

			@Override
			public client_session getDefaultInstanceForType() {
				return client_session
						.getDefaultInstance();
			}

			@Override
			public client_session build() {
				final client_session result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public client_session buildPartial() {
				final client_session result = new client_session(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 0x1;
				}
				result.appkey_ = this.appkey_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 0x2;
				}
				result.uuid_ = this.uuid_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 0x4;
				}
				result.sessionid_ = this.sessionid_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 0x8;
				}
				result.channel_ = this.channel_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 0x10;
				}
				result.appVersion_ = this.appVersion_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 0x20;
				}
				result.deviceInfo_ = this.deviceInfo_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 0x40;
				}
				result.userId_ = this.userId_;
				if ((from_bitField0_ & 0x80) == 128) {
					to_bitField0_ |= 0x80;
				}
				result.datetime_ = this.datetime_;
				result.bitField0_ = to_bitField0_;
				this.onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final Message other) {
				if (other instanceof client_session) {
					return this.mergeFrom((client_session) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(
					final client_session other) {
				if (other == client_session
						.getDefaultInstance()) {
					return this;
				}
				if (other.hasAppkey()) {
					this.bitField0_ |= 0x1;
					this.appkey_ = other.appkey_;
					this.onChanged();
				}
				if (other.hasUuid()) {
					this.bitField0_ |= 0x2;
					this.uuid_ = other.uuid_;
					this.onChanged();
				}
				if (other.hasSessionid()) {
					this.bitField0_ |= 0x4;
					this.sessionid_ = other.sessionid_;
					this.onChanged();
				}
				if (other.hasChannel()) {
					this.setChannel(other.getChannel());
				}
				if (other.hasAppVersion()) {
					this.bitField0_ |= 0x10;
					this.appVersion_ = other.appVersion_;
					this.onChanged();
				}
				if (other.hasDeviceInfo()) {
					this.bitField0_ |= 0x20;
					this.deviceInfo_ = other.deviceInfo_;
					this.onChanged();
				}
				if (other.hasUserId()) {
					this.setUserId(other.getUserId());
				}
				if (other.hasDatetime()) {
					this.bitField0_ |= 0x80;
					this.datetime_ = other.datetime_;
					this.onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return this.hasAppkey() && this.hasUuid()
						&& this.hasSessionid() && this.hasChannel()
						&& this.hasAppVersion() && this.hasDeviceInfo()
						&& this.hasUserId() && this.hasDatetime();
			}

			@Override
			public Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
							throws IOException {
				client_session parsedMessage = null;
				try {
					parsedMessage = client_session.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (client_session) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public boolean hasAppkey() {
				return (this.bitField0_ & 0x1) == 1;
			}

			@Override
			public String getAppkey() {
				final Object ref = this.appkey_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.appkey_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getAppkeyBytes() {
				final Object ref = this.appkey_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.appkey_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setAppkey(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.appkey_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearAppkey() {
				this.bitField0_ &= 0xFFFFFFFE;
				this.appkey_ = getDefaultInstance().getAppkey();
				this.onChanged();
				return this;
			}

			public Builder setAppkeyBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.appkey_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasUuid() {
				return (this.bitField0_ & 0x2) == 2;
			}

			@Override
			public String getUuid() {
				final Object ref = this.uuid_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.uuid_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getUuidBytes() {
				final Object ref = this.uuid_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.uuid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setUuid(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.uuid_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearUuid() {
				this.bitField0_ &= 0xFFFFFFFD;
				this.uuid_ = getDefaultInstance().getUuid();
				this.onChanged();
				return this;
			}

			public Builder setUuidBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.uuid_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasSessionid() {
				return (this.bitField0_ & 0x4) == 4;
			}

			@Override
			public String getSessionid() {
				final Object ref = this.sessionid_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.sessionid_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getSessionidBytes() {
				final Object ref = this.sessionid_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.sessionid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setSessionid(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.sessionid_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearSessionid() {
				this.bitField0_ &= 0xFFFFFFFB;
				this.sessionid_ = getDefaultInstance().getSessionid();
				this.onChanged();
				return this;
			}

			public Builder setSessionidBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.sessionid_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasChannel() {
				return (this.bitField0_ & 0x8) == 8;
			}

			@Override
			public int getChannel() {
				return this.channel_;
			}

			public Builder setChannel(final int value) {
				this.bitField0_ |= 0x8;
				this.channel_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearChannel() {
				this.bitField0_ &= 0xFFFFFFF7;
				this.channel_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasAppVersion() {
				return (this.bitField0_ & 0x10) == 16;
			}

			@Override
			public String getAppVersion() {
				final Object ref = this.appVersion_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.appVersion_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getAppVersionBytes() {
				final Object ref = this.appVersion_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.appVersion_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setAppVersion(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.appVersion_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearAppVersion() {
				this.bitField0_ &= 0xFFFFFFEF;
				this.appVersion_ = getDefaultInstance().getAppVersion();
				this.onChanged();
				return this;
			}

			public Builder setAppVersionBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.appVersion_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasDeviceInfo() {
				return (this.bitField0_ & 0x20) == 32;
			}

			@Override
			public String getDeviceInfo() {
				final Object ref = this.deviceInfo_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.deviceInfo_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getDeviceInfoBytes() {
				final Object ref = this.deviceInfo_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.deviceInfo_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setDeviceInfo(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x20;
				this.deviceInfo_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearDeviceInfo() {
				this.bitField0_ &= 0xFFFFFFDF;
				this.deviceInfo_ = getDefaultInstance().getDeviceInfo();
				this.onChanged();
				return this;
			}

			public Builder setDeviceInfoBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x20;
				this.deviceInfo_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasUserId() {
				return (this.bitField0_ & 0x40) == 64;
			}

			@Override
			public int getUserId() {
				return this.userId_;
			}

			public Builder setUserId(final int value) {
				this.bitField0_ |= 0x40;
				this.userId_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearUserId() {
				this.bitField0_ &= 0xFFFFFFBF;
				this.userId_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasDatetime() {
				return (this.bitField0_ & 0x80) == 128;
			}

			@Override
			public String getDatetime() {
				final Object ref = this.datetime_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.datetime_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getDatetimeBytes() {
				final Object ref = this.datetime_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.datetime_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setDatetime(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x80;
				this.datetime_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearDatetime() {
				this.bitField0_ &= 0xFFFFFF7F;
				this.datetime_ = getDefaultInstance().getDatetime();
				this.onChanged();
				return this;
			}

			public Builder setDatetimeBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x80;
				this.datetime_ = value;
				this.onChanged();
				return this;
			}
		}
	}

	public interface error_logOrBuilder extends MessageOrBuilder {

		boolean hasAppkey();

		String getAppkey();

		ByteString getAppkeyBytes();

		boolean hasUuid();

		String getUuid();

		ByteString getUuidBytes();

		boolean hasSessionid();

		String getSessionid();

		ByteString getSessionidBytes();

		boolean hasCtx();

		String getCtx();

		ByteString getCtxBytes();

		boolean hasErrmsg();

		String getErrmsg();

		ByteString getErrmsgBytes();

		boolean hasUserId();

		int getUserId();

		boolean hasDatetime();

		String getDatetime();

		ByteString getDatetimeBytes();
	}

	public static final class error_log extends GeneratedMessage implements
			error_logOrBuilder {
		private static final long serialVersionUID = 0L;
		private static final error_log defaultInstance;
		private final UnknownFieldSet unknownFields;
		private int bitField0_;
		public static final int APPKEY_FIELD_NUMBER = 1;
		private Object appkey_;
		public static final int UUID_FIELD_NUMBER = 2;
		private Object uuid_;
		public static final int SESSIONID_FIELD_NUMBER = 3;
		private Object sessionid_;
		public static final int CTX_FIELD_NUMBER = 4;
		private Object ctx_;
		public static final int ERRMSG_FIELD_NUMBER = 5;
		private Object errmsg_;
		public static final int USER_ID_FIELD_NUMBER = 6;
		private int userId_;
		public static final int DATETIME_FIELD_NUMBER = 7;
		private Object datetime_;
		public static Parser<error_log> PARSER;

		public static Builder newBuilder() {
			return Builder.create();
		}

		public static Builder newBuilder(final error_log prototype) {
			return newBuilder().mergeFrom(prototype);
		}

		@Override
		public Builder newBuilderForType() {
			return newBuilder();
		}

		@Override
		protected Builder newBuilderForType(final BuilderParent parent) {
			return new Builder(parent);
		}

		@Override
		public Builder toBuilder() {
			return newBuilder(this);
		}

		public static error_log parseFrom(final ByteString data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static error_log parseFrom(final ByteString data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static error_log parseFrom(final byte[] data)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data);
		}

		public static error_log parseFrom(final byte[] data,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(data, extensionRegistry);
		}

		public static error_log parseFrom(final InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static error_log parseFrom(final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static error_log parseDelimitedFrom(final InputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input);
		}

		public static error_log parseDelimitedFrom(final InputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseDelimitedFrom(input, extensionRegistry);
		}

		public static error_log parseFrom(final CodedInputStream input)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input);
		}

		public static error_log parseFrom(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
				throws InvalidProtocolBufferException {
			return PARSER.parseFrom(input, extensionRegistry);
		}

		public static error_log getDefaultInstance() {
			return defaultInstance;
		}

		@Override
		public error_log getDefaultInstanceForType() {
			return defaultInstance;
		}

		@Override
		public Parser<error_log> getParserForType() {
			return PARSER;
		}

		@Override
		public boolean hasAppkey() {
			return (this.bitField0_ & 0x1) == 1;
		}

		@Override
		public String getAppkey() {
			final Object ref = this.appkey_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.appkey_ = s;
			}
			return s;
		}

		@Override
		public ByteString getAppkeyBytes() {
			final Object ref = this.appkey_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.appkey_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasUuid() {
			return (this.bitField0_ & 0x2) == 2;
		}

		@Override
		public String getUuid() {
			final Object ref = this.uuid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.uuid_ = s;
			}
			return s;
		}

		@Override
		public ByteString getUuidBytes() {
			final Object ref = this.uuid_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.uuid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasSessionid() {
			return (this.bitField0_ & 0x4) == 4;
		}

		@Override
		public String getSessionid() {
			final Object ref = this.sessionid_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.sessionid_ = s;
			}
			return s;
		}

		@Override
		public ByteString getSessionidBytes() {
			final Object ref = this.sessionid_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.sessionid_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasCtx() {
			return (this.bitField0_ & 0x8) == 8;
		}

		@Override
		public String getCtx() {
			final Object ref = this.ctx_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.ctx_ = s;
			}
			return s;
		}

		@Override
		public ByteString getCtxBytes() {
			final Object ref = this.ctx_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.ctx_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasErrmsg() {
			return (this.bitField0_ & 0x10) == 16;
		}

		@Override
		public String getErrmsg() {
			final Object ref = this.errmsg_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.errmsg_ = s;
			}
			return s;
		}

		@Override
		public ByteString getErrmsgBytes() {
			final Object ref = this.errmsg_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.errmsg_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		@Override
		public boolean hasUserId() {
			return (this.bitField0_ & 0x20) == 32;
		}

		@Override
		public int getUserId() {
			return this.userId_;
		}

		@Override
		public boolean hasDatetime() {
			return (this.bitField0_ & 0x40) == 64;
		}

		@Override
		public String getDatetime() {
			final Object ref = this.datetime_;
			if (ref instanceof String) {
				return (String) ref;
			}
			final ByteString bs = (ByteString) ref;
			final String s = bs.toStringUtf8();
			if (bs.isValidUtf8()) {
				this.datetime_ = s;
			}
			return s;
		}

		@Override
		public ByteString getDatetimeBytes() {
			final Object ref = this.datetime_;
			if (ref instanceof String) {
				final ByteString b = ByteString.copyFromUtf8((String) ref);
				this.datetime_ = b;
				return b;
			}
			return (ByteString) ref;
		}

		private void initFields() {
			this.appkey_ = "";
			this.uuid_ = "";
			this.sessionid_ = "";
			this.ctx_ = "";
			this.errmsg_ = "";
			this.userId_ = 0;
			this.datetime_ = "";
		}

		private byte memoizedIsInitialized = -1;

		@Override
		public final boolean isInitialized() {
			final byte isInitialized = this.memoizedIsInitialized;
			if (isInitialized == 1) {
				return true;
			}
			if (isInitialized == 0) {
				return false;
			}
			if (!this.hasAppkey()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasUuid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasSessionid()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasCtx()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasErrmsg()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasUserId()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			if (!this.hasDatetime()) {
				this.memoizedIsInitialized = 0;
				return false;
			}
			this.memoizedIsInitialized = 1;
			return true;
		}

		@Override
		public void writeTo(final CodedOutputStream output)
				throws IOException {
			this.getSerializedSize();
			if ((this.bitField0_ & 0x1) == 1) {
				output.writeBytes(1, this.getAppkeyBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				output.writeBytes(2, this.getUuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				output.writeBytes(3, this.getSessionidBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				output.writeBytes(4, this.getCtxBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				output.writeBytes(5, this.getErrmsgBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				output.writeInt32(6, this.userId_);
			}
			if ((this.bitField0_ & 0x40) == 64) {
				output.writeBytes(7, this.getDatetimeBytes());
			}
			this.getUnknownFields().writeTo(output);
		}

		private int memoizedSerializedSize = -1;

		@Override
		public int getSerializedSize() {
			int size = this.memoizedSerializedSize;
			if (size != -1) {
				return size;
			}
			size = 0;
			if ((this.bitField0_ & 0x1) == 1) {
				size += CodedOutputStream.computeBytesSize(1,
						this.getAppkeyBytes());
			}
			if ((this.bitField0_ & 0x2) == 2) {
				size += CodedOutputStream.computeBytesSize(2, this.getUuidBytes());
			}
			if ((this.bitField0_ & 0x4) == 4) {
				size += CodedOutputStream.computeBytesSize(3,
						this.getSessionidBytes());
			}
			if ((this.bitField0_ & 0x8) == 8) {
				size += CodedOutputStream.computeBytesSize(4, this.getCtxBytes());
			}
			if ((this.bitField0_ & 0x10) == 16) {
				size += CodedOutputStream.computeBytesSize(5,
						this.getErrmsgBytes());
			}
			if ((this.bitField0_ & 0x20) == 32) {
				size += CodedOutputStream.computeInt32Size(6, this.userId_);
			}
			if ((this.bitField0_ & 0x40) == 64) {
				size += CodedOutputStream.computeBytesSize(7, this.getDatetimeBytes());
			}
			size += this.getUnknownFields().getSerializedSize();
			this.memoizedSerializedSize = size;
			return size;
		}

		@Override
		protected Object writeReplace() throws java.io.ObjectStreamException {
			return super.writeReplace();
		}

		private error_log(final CodedInputStream input,
				final ExtensionRegistryLite extensionRegistry)
						throws InvalidProtocolBufferException {
			this.initFields();
			final UnknownFieldSet.Builder unknownFields = UnknownFieldSet
					.newBuilder();
			try {
				boolean done = false;
				while (!done) {
					final int tag = input.readTag();
					switch (tag) {
					case 0: {
						done = true;
						break;
					}
					default: {
						if (!this.parseUnknownField(input, unknownFields, extensionRegistry, tag)) {
							done = true;
							break;
						}
						break;
					}
					case 10: {
						this.bitField0_ |= 0x1;
						this.appkey_ = input.readBytes();
						break;
					}
					case 18: {
						this.bitField0_ |= 0x2;
						this.uuid_ = input.readBytes();
						break;
					}
					case 26: {
						this.bitField0_ |= 0x4;
						this.sessionid_ = input.readBytes();
						break;
					}
					case 34: {
						this.bitField0_ |= 0x8;
						this.ctx_ = input.readBytes();
						break;
					}
					case 42: {
						this.bitField0_ |= 0x10;
						this.errmsg_ = input.readBytes();
						break;
					}
					case 48: {
						this.bitField0_ |= 0x20;
						this.userId_ = input.readInt32();
						break;
					}
					case 58: {
						this.bitField0_ |= 0x40;
						this.datetime_ = input.readBytes();
						break;
					}
					}
				}
			} catch (InvalidProtocolBufferException e) {
				throw e.setUnfinishedMessage(this);
			} catch (IOException e) {
				throw new InvalidProtocolBufferException(e.getMessage()).setUnfinishedMessage(this);
			} finally {
				this.unknownFields = unknownFields.build();
				this.makeExtensionsImmutable();
			}
		}

		public static final Descriptors.Descriptor getDescriptor() {
			return MobileAnalysis.internal_static_mobile_analysis_error_log_descriptor;
		}

		@Override
		protected FieldAccessorTable internalGetFieldAccessorTable() {
			return MobileAnalysis.internal_static_mobile_analysis_error_log_fieldAccessorTable
					.ensureFieldAccessorsInitialized(
							error_log.class,
							Builder.class);
		}

		@Override
		public final UnknownFieldSet getUnknownFields() {
			return this.unknownFields;
		}

		private error_log(final GeneratedMessage.Builder<?> builder) {
			super(builder);
			this.unknownFields = builder.getUnknownFields();
		}

		private error_log(final boolean isDefaultInstance) {
			this.unknownFields = UnknownFieldSet.getDefaultInstance();
		}

		static {
			PARSER = new AbstractParser<error_log>() {
				@Override
				public error_log parsePartialFrom(
						final CodedInputStream input,
						final ExtensionRegistryLite extensionRegistry)
								throws InvalidProtocolBufferException {
					return new error_log(input, extensionRegistry);
				}
			};
			(defaultInstance = new error_log(true)).initFields();
		}

		public static final class Builder extends
		GeneratedMessage.Builder<Builder> implements
		error_logOrBuilder {

			private int bitField0_;
			private Object appkey_;
			private Object uuid_;
			private Object sessionid_;
			private Object ctx_;
			private Object errmsg_;
			private int userId_;
			private Object datetime_;

			public static final Descriptors.Descriptor getDescriptor() {
				return MobileAnalysis.internal_static_mobile_analysis_error_log_descriptor;
			}

			@Override
			protected FieldAccessorTable internalGetFieldAccessorTable() {
				return MobileAnalysis.internal_static_mobile_analysis_error_log_fieldAccessorTable
						.ensureFieldAccessorsInitialized(
								error_log.class,
								Builder.class);
			}

			private Builder() {
				this.appkey_ = "";
				this.uuid_ = "";
				this.sessionid_ = "";
				this.ctx_ = "";
				this.errmsg_ = "";
				this.datetime_ = "";
				this.maybeForceBuilderInitialization();
			}

			private Builder(final BuilderParent parent) {
				super(parent);
				this.appkey_ = "";
				this.uuid_ = "";
				this.sessionid_ = "";
				this.ctx_ = "";
				this.errmsg_ = "";
				this.datetime_ = "";
				this.maybeForceBuilderInitialization();
			}

			private void maybeForceBuilderInitialization() {
				if (error_log.alwaysUseFieldBuilders) {
				}
			}

			private static Builder create() {
				return new Builder();
			}

			@Override
			public Builder clear() {
				super.clear();
				this.appkey_ = "";
				this.bitField0_ &= 0xFFFFFFFE;
				this.uuid_ = "";
				this.bitField0_ &= 0xFFFFFFFD;
				this.sessionid_ = "";
				this.bitField0_ &= 0xFFFFFFFB;
				this.ctx_ = "";
				this.bitField0_ &= 0xFFFFFFF7;
				this.errmsg_ = "";
				this.bitField0_ &= 0xFFFFFFEF;
				this.userId_ = 0;
				this.bitField0_ &= 0xFFFFFFDF;
				this.datetime_ = "";
				this.bitField0_ &= 0xFFFFFFBF;
				return this;
			}

			@Override
			public Builder clone() {
				return create().mergeFrom(this.buildPartial());
			}

			@Override
			public Descriptors.Descriptor getDescriptorForType() {
				return MobileAnalysis.internal_static_mobile_analysis_error_log_descriptor;
			}

			@Override
			public error_log getDefaultInstanceForType() {
				return error_log.getDefaultInstance();
			}

			@Override
			public error_log build() {
				final error_log result = this.buildPartial();
				if (!result.isInitialized()) {
					throw newUninitializedMessageException(result);
				}
				return result;
			}

			@Override
			public error_log buildPartial() {
				final error_log result = new error_log(
						this);
				int from_bitField0_ = this.bitField0_;
				int to_bitField0_ = 0;
				if ((from_bitField0_ & 0x1) == 1) {
					to_bitField0_ |= 0x1;
				}
				result.appkey_ = this.appkey_;
				if ((from_bitField0_ & 0x2) == 2) {
					to_bitField0_ |= 0x2;
				}
				result.uuid_ = this.uuid_;
				if ((from_bitField0_ & 0x4) == 4) {
					to_bitField0_ |= 0x4;
				}
				result.sessionid_ = this.sessionid_;
				if ((from_bitField0_ & 0x8) == 8) {
					to_bitField0_ |= 0x8;
				}
				result.ctx_ = this.ctx_;
				if ((from_bitField0_ & 0x10) == 16) {
					to_bitField0_ |= 0x10;
				}
				result.errmsg_ = this.errmsg_;
				if ((from_bitField0_ & 0x20) == 32) {
					to_bitField0_ |= 0x20;
				}
				result.userId_ = this.userId_;
				if ((from_bitField0_ & 0x40) == 64) {
					to_bitField0_ |= 0x40;
				}
				result.datetime_ = this.datetime_;
				result.bitField0_ = to_bitField0_;
				this.onBuilt();
				return result;
			}

			@Override
			public Builder mergeFrom(final Message other) {
				if (other instanceof error_log) {
					return this.mergeFrom((error_log) other);
				}
				super.mergeFrom(other);
				return this;
			}

			public Builder mergeFrom(final error_log other) {
				if (other == error_log.getDefaultInstance()) {
					return this;
				}
				if (other.hasAppkey()) {
					this.bitField0_ |= 0x1;
					this.appkey_ = other.appkey_;
					this.onChanged();
				}
				if (other.hasUuid()) {
					this.bitField0_ |= 0x2;
					this.uuid_ = other.uuid_;
					this.onChanged();
				}
				if (other.hasSessionid()) {
					this.bitField0_ |= 0x4;
					this.sessionid_ = other.sessionid_;
					this.onChanged();
				}
				if (other.hasCtx()) {
					this.bitField0_ |= 0x8;
					this.ctx_ = other.ctx_;
					this.onChanged();
				}
				if (other.hasErrmsg()) {
					this.bitField0_ |= 0x10;
					this.errmsg_ = other.errmsg_;
					this.onChanged();
				}
				if (other.hasUserId()) {
					this.setUserId(other.getUserId());
				}
				if (other.hasDatetime()) {
					this.bitField0_ |= 0x40;
					this.datetime_ = other.datetime_;
					this.onChanged();
				}
				this.mergeUnknownFields(other.getUnknownFields());
				return this;
			}

			@Override
			public final boolean isInitialized() {
				return this.hasAppkey() && this.hasUuid()
						&& this.hasSessionid() && this.hasCtx()
						&& this.hasErrmsg() && this.hasUserId()
						&& this.hasDatetime();
			}

			@Override
			public Builder mergeFrom(
					final CodedInputStream input,
					final ExtensionRegistryLite extensionRegistry)
							throws IOException {
				error_log parsedMessage = null;
				try {
					parsedMessage = error_log.PARSER
							.parsePartialFrom(input, extensionRegistry);
				} catch (InvalidProtocolBufferException e) {
					parsedMessage = (error_log) e
							.getUnfinishedMessage();
					throw e;
				} finally {
					if (parsedMessage != null) {
						this.mergeFrom(parsedMessage);
					}
				}
				return this;
			}

			@Override
			public boolean hasAppkey() {
				return (this.bitField0_ & 0x1) == 1;
			}

			@Override
			public String getAppkey() {
				final Object ref = this.appkey_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.appkey_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getAppkeyBytes() {
				final Object ref = this.appkey_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.appkey_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setAppkey(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.appkey_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearAppkey() {
				this.bitField0_ &= 0xFFFFFFFE;
				this.appkey_ = getDefaultInstance().getAppkey();
				this.onChanged();
				return this;
			}

			public Builder setAppkeyBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x1;
				this.appkey_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasUuid() {
				return (this.bitField0_ & 0x2) == 2;
			}

			@Override
			public String getUuid() {
				final Object ref = this.uuid_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.uuid_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getUuidBytes() {
				final Object ref = this.uuid_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.uuid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setUuid(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.uuid_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearUuid() {
				this.bitField0_ &= 0xFFFFFFFD;
				this.uuid_ = getDefaultInstance().getUuid();
				this.onChanged();
				return this;
			}

			public Builder setUuidBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x2;
				this.uuid_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasSessionid() {
				return (this.bitField0_ & 0x4) == 4;
			}

			@Override
			public String getSessionid() {
				final Object ref = this.sessionid_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.sessionid_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getSessionidBytes() {
				final Object ref = this.sessionid_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.sessionid_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setSessionid(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.sessionid_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearSessionid() {
				this.bitField0_ &= 0xFFFFFFFB;
				this.sessionid_ = getDefaultInstance().getSessionid();
				this.onChanged();
				return this;
			}

			public Builder setSessionidBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x4;
				this.sessionid_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasCtx() {
				return (this.bitField0_ & 0x8) == 8;
			}

			@Override
			public String getCtx() {
				final Object ref = this.ctx_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.ctx_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getCtxBytes() {
				final Object ref = this.ctx_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.ctx_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setCtx(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.ctx_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearCtx() {
				this.bitField0_ &= 0xFFFFFFF7;
				this.ctx_ = getDefaultInstance().getCtx();
				this.onChanged();
				return this;
			}

			public Builder setCtxBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x8;
				this.ctx_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasErrmsg() {
				return (this.bitField0_ & 0x10) == 16;
			}

			@Override
			public String getErrmsg() {
				final Object ref = this.errmsg_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.errmsg_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getErrmsgBytes() {
				final Object ref = this.errmsg_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.errmsg_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setErrmsg(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.errmsg_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearErrmsg() {
				this.bitField0_ &= 0xFFFFFFEF;
				this.errmsg_ = getDefaultInstance().getErrmsg();
				this.onChanged();
				return this;
			}

			public Builder setErrmsgBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x10;
				this.errmsg_ = value;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasUserId() {
				return (this.bitField0_ & 0x20) == 32;
			}

			@Override
			public int getUserId() {
				return this.userId_;
			}

			public Builder setUserId(final int value) {
				this.bitField0_ |= 0x20;
				this.userId_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearUserId() {
				this.bitField0_ &= 0xFFFFFFDF;
				this.userId_ = 0;
				this.onChanged();
				return this;
			}

			@Override
			public boolean hasDatetime() {
				return (this.bitField0_ & 0x40) == 64;
			}

			@Override
			public String getDatetime() {
				final Object ref = this.datetime_;
				if (!(ref instanceof String)) {
					final String s = ((ByteString) ref).toStringUtf8();
					this.datetime_ = s;
					return s;
				}
				return (String) ref;
			}

			@Override
			public ByteString getDatetimeBytes() {
				final Object ref = this.datetime_;
				if (ref instanceof String) {
					final ByteString b = ByteString.copyFromUtf8((String) ref);
					this.datetime_ = b;
					return b;
				}
				return (ByteString) ref;
			}

			public Builder setDatetime(final String value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x40;
				this.datetime_ = value;
				this.onChanged();
				return this;
			}

			public Builder clearDatetime() {
				this.bitField0_ &= 0xFFFFFFBF;
				this.datetime_ = getDefaultInstance().getDatetime();
				this.onChanged();
				return this;
			}

			public Builder setDatetimeBytes(final ByteString value) {
				if (value == null) {
					throw new NullPointerException();
				}
				this.bitField0_ |= 0x40;
				this.datetime_ = value;
				this.onChanged();
				return this;
			}
		}
	}

	private static Descriptors.FileDescriptor descriptor;
	private static Descriptors.Descriptor internal_static_mobile_analysis_action_log_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_mobile_analysis_action_log_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_mobile_analysis_client_session_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_mobile_analysis_client_session_fieldAccessorTable;
	private static Descriptors.Descriptor internal_static_mobile_analysis_error_log_descriptor;
	private static GeneratedMessage.FieldAccessorTable internal_static_mobile_analysis_error_log_fieldAccessorTable;

	public static Descriptors.FileDescriptor getDescriptor() {
		return MobileAnalysis.descriptor;
	}

	// Builds the file descriptor from the serialized proto definition and wires up the message descriptors
	static {
		final String[] descriptorData = {
			"\n\u001bproto/mobile_analysis.proto\u0012\u000fmobile_analysis\"\u009f\u0001\n\u000eclient_session\u0012\u000e\n\u0006appkey\u0018\u0001 \u0002(\t\u0012\f\n\u0004uuid\u0018\u0002 \u0002(\t\u0012\u0011\n\tsessionid\u0018\u0003 \u0002(\t\u0012\u000f\n\u0007channel\u0018\u0004 \u0002(\u0005\u0012\u0013\n\u000bapp_version\u0018\u0005 \u0002(\t\u0012\u0013\n\u000bdevice_info\u0018\u0006 \u0002(\t\u0012\u000f\n\u0007user_id\u0018\u0007 \u0002(\u0005\u0012\u0010\n\bdatetime\u0018\b \u0002(\t\"\u00b9\u0001\n\naction_log\u0012\u000e\n\u0006appkey\u0018\u0001 \u0002(\t\u0012\f\n\u0004uuid\u0018\u0002 \u0002(\t\u0012\u0011\n\tsessionid\u0018\u0003 \u0002(\t\u0012\u000b\n\u0003ctx\u0018\u0004 \u0002(\t\u0012\u0010\n\bpagename\u0018\u0005 \u0002(\t\u0012\u000e\n\u0006action\u0018\u0006 \u0002(\t\u0012\u0012\n\nextendinfo\u0018\u0007 \u0002(\t\u0012\u000f\n\u0007user_id\u0018\b \u0002(\u0005\u0012\u0010\n\bdatetime\u0018\t \u0002(\t\u0012\u0014\n\fend_datetime\u0018\n \u0001(\t\"|\n\t"
			+ "error_log\u0012\u000e\n\u0006appkey\u0018\u0001 \u0002(\t\u0012\f\n\u0004uuid\u0018\u0002 \u0002(\t\u0012\u0011\n\tsessionid\u0018\u0003 \u0002(\t\u0012\u000b\n\u0003ctx\u0018\u0004 \u0002(\t\u0012\u000e\n\u0006errmsg\u0018\u0005 \u0002(\t\u0012\u000f\n\u0007user_id\u0018\u0006 \u0002(\u0005\u0012\u0010\n\bdatetime\u0018\u0007 \u0002(\tB)\n\u0017com.cdtv.proto.protobufB\u000eMobileAnalysis"
		};
		final Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
			@Override
			public ExtensionRegistry assignDescriptors(final Descriptors.FileDescriptor root) {
				MobileAnalysis.descriptor = root;
				MobileAnalysis.internal_static_mobile_analysis_client_session_descriptor = MobileAnalysis.getDescriptor().getMessageTypes().get(0);
				MobileAnalysis.internal_static_mobile_analysis_client_session_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						MobileAnalysis.internal_static_mobile_analysis_client_session_descriptor,
						new String[] { "Appkey", "Uuid", "Sessionid", "Channel", "AppVersion", "DeviceInfo", "UserId", "Datetime", });
				MobileAnalysis.internal_static_mobile_analysis_action_log_descriptor = MobileAnalysis.getDescriptor().getMessageTypes().get(1);
				MobileAnalysis.internal_static_mobile_analysis_action_log_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						MobileAnalysis.internal_static_mobile_analysis_action_log_descriptor,
						new String[] { "Appkey", "Uuid", "Sessionid", "Ctx", "Pagename", "Action", "Extendinfo", "UserId", "Datetime", "EndDatetime", });
				MobileAnalysis.internal_static_mobile_analysis_error_log_descriptor = MobileAnalysis.getDescriptor().getMessageTypes().get(2);
				MobileAnalysis.internal_static_mobile_analysis_error_log_fieldAccessorTable = new GeneratedMessage.FieldAccessorTable(
						MobileAnalysis.internal_static_mobile_analysis_error_log_descriptor,
						new String[] { "Appkey", "Uuid", "Sessionid", "Ctx", "Errmsg", "UserId", "Datetime", });
				return null;
			}
		};
		Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
	}
}
