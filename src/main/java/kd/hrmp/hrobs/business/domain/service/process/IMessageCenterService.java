package kd.hrmp.hrobs.business.domain.service.process;

import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

/**
 * Counts of the message-center lists.
 */
public interface IMessageCenterService {

    static IMessageCenterService getInstance() {
        return new MessageCenterServiceImpl();
    }

    /**
     * @param processType the list
     * @param terminal    the terminal; only the task lists (to handle, handled) depend on it
     * @param userId      the user; null means the signed-in user
     * @return the number of records the list shows the user
     */
    int getTaskCountByType(ProcessTypeEnum processType, TerminalEnum terminal, Long userId);

    /**
     * @return the count as shown: "99+" above 99
     */
    String getDisplayCount(int count);
}
