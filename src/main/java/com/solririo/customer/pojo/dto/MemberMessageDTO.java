/*
 * ORMLite maps each annotated field to the column named in its annotation within the
 * MemberMessageDTO table, and the same object carries a message into that table and back out. Rows
 * are keyed by a locally generated _id, not by messageId. No unique constraint is declared on
 * messageId or memberId, so nothing in this class stops two rows from holding the same message.
 */
package com.solririo.customer.pojo.dto;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Date;

/**
 * 会员消息；已读的消息按会员存在本地表里
 */
@DatabaseTable(tableName = "MemberMessageDTO")
public class MemberMessageDTO {

	/**
	 * Row key that ORMLite fills in on insert. It has no accessor, so callers tell messages apart
	 * by messageId.
	 */
	@DatabaseField(generatedId = true)
	private int _id;
	@DatabaseField(columnName = "messageId")
	private int messageId;
	/**
	 * A boxed Integer, so a row can hold a null member.
	 */
	@DatabaseField(columnName = "memberId")
	private Integer memberId;
	@DatabaseField(columnName = "title")
	private String title;
	@DatabaseField(columnName = "content")
	private String content;
	@DatabaseField(columnName = "createTime")
	private Date createTime;
	// 100 打开网页，101 打开订单
	@DatabaseField(columnName = "jumpType")
	private Integer jumpType;
	@DatabaseField(columnName = "jumpValue")
	private String jumpValue;
	// 1 已读
	@DatabaseField(columnName = "state")
	private Integer state;

	public int getMessageId() {
		return messageId;
	}

	public void setMessageId(int messageId) {
		this.messageId = messageId;
	}

	public Integer getMemberId() {
		return memberId;
	}

	public void setMemberId(Integer memberId) {
		this.memberId = memberId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Date getCreateTime() {
		return createTime;
	}

	public void setCreateTime(Date createTime) {
		this.createTime = createTime;
	}

	public Integer getJumpType() {
		return jumpType;
	}

	public void setJumpType(Integer jumpType) {
		this.jumpType = jumpType;
	}

	public String getJumpValue() {
		return jumpValue;
	}

	public void setJumpValue(String jumpValue) {
		this.jumpValue = jumpValue;
	}

	public Integer getState() {
		return state;
	}

	public void setState(Integer state) {
		this.state = state;
	}
}
