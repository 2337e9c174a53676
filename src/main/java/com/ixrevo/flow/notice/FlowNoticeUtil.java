package com.ixrevo.flow.notice;

import com.ixrevo.context.ActionContext;
import com.ixrevo.flow.FlowContextUtil;
import com.ixrevo.flow.meta.FlowMeta;
import com.ixrevo.flow.meta.task.ManualTaskMeta;
import com.ixrevo.jdbc.DB;
import com.ixrevo.jdbc.Table;
import com.ixrevo.jdbc.TableRow;
import com.ixrevo.util.ArrayUtil;
import com.ixrevo.util.DateUtil;
import com.ixrevo.util.StringUtil;

import java.util.List;
import java.util.Map;

/**
 * Notices of new tasks, recorded in FI_NOTICE for the channels that send them.
 */
public class FlowNoticeUtil {

    /**
     * Channels, as the values of the enumeration notice_select.
     */
    private static final String[] CHANNELS = { "1", "2", "3" };

    /**
     * For a task with notices on, records one notice for each task instance, owner and channel
     * the task sends by (SMS, e-mail, interface); when the request has the notice check boxes,
     * only by the channels ticked there.
     */
    public static void autoNotice(DB db, ActionContext ac, FlowMeta flow, ManualTaskMeta task, String flowInstId,
            String caller, Map<String, List<String>> taskMap) throws Exception {
        if (!task.isNotice()) {
            return;
        }
        boolean[] sends = { task.isSendSMS(), task.isSendEMail(), task.isSendInterface() };
        String ticked = FlowContextUtil.getNoticeSelect(ac);
        String time = DateUtil.getCurrentDatetime();
        Table table = new Table("adm", "FI_NOTICE");
        for (Map.Entry<String, List<String>> entry : taskMap.entrySet()) {
            for (String owner : entry.getValue()) {
                for (int i = 0; i < CHANNELS.length; i++) {
                    if (sends[i] && (ticked == null || ArrayUtil.find(StringUtil.split(ticked, ","), CHANNELS[i]) >= 0)) {
                        TableRow row = table.addInsertRow();
                        row.setValue("fiid", flowInstId);
                        row.setValue("tiid", entry.getKey());
                        row.setValue("owner", owner);
                        row.setValue("channel", CHANNELS[i]);
                        row.setValue("createtime", time);
                    }
                }
            }
        }
        db.save(table);
    }

    private FlowNoticeUtil() {
    }
}
