/*
 * Callback for a click on an item's layout, passing that item's MemberMessageDTO.
 */
package com.solririo.customer.interfaces;

import com.solririo.customer.pojo.dto.MemberMessageDTO;

public interface NoticeItemClickFace {

    void onLinearLayoutClick(MemberMessageDTO memberMessageDTO);
}
