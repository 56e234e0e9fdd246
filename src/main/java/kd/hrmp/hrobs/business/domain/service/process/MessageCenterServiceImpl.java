/*
 * Counts the records in each message-center list by picking the workflow repository for that list
 * and asking it to count its own entity under filters it builds for the user. The two task lists
 * go through countTasks, which also passes the terminal. The two process lists go through
 * countProcesses, which has no terminal. getDisplayCount caps the figure shown on badges.
 */
package kd.hrmp.hrobs.business.domain.service.process;

import kd.hrmp.hrobs.business.domain.repository.AbstractWorkFlowProcessRepository;
import kd.hrmp.hrobs.business.domain.repository.AbstractWorkFlowTaskRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowAppliedRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowHandledTaskRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToApplyRepository;
import kd.hrmp.hrobs.business.domain.repository.WorkFlowToHandleTaskRepository;
import kd.hrmp.hrobs.common.enums.ProcessTypeEnum;
import kd.hrmp.hrobs.common.enums.TerminalEnum;

public class MessageCenterServiceImpl implements IMessageCenterService {

    private static final int MAX_DISPLAY_COUNT = 99;

    @Override
    public int getTaskCountByType(ProcessTypeEnum processType, TerminalEnum terminal, Long userId) {
        // A null processType throws NullPointerException here. A constant with no case falls to
        // default and counts 0; all four current constants have a case.
        switch (processType) {
            case TO_HANDLE:
                return countTasks(WorkFlowToHandleTaskRepository.getRepository(), terminal, userId);
            case HANDLED:
                return countTasks(WorkFlowHandledTaskRepository.getRepository(), terminal, userId);
            case TO_APPLY:
                return countProcesses(WorkFlowToApplyRepository.getRepository(), userId);
            case APPLIED:
                return countProcesses(WorkFlowAppliedRepository.getRepository(), userId);
            default:
                return 0;
        }
    }

    private int countTasks(AbstractWorkFlowTaskRepository repository, TerminalEnum terminal, Long userId) {
        return repository.count(repository.getEntityName(), repository.buildFilters(userId, null, terminal));
    }

    private int countProcesses(AbstractWorkFlowProcessRepository repository, Long userId) {
        return repository.count(repository.getEntityName(), repository.buildFilters(userId, null));
    }

    @Override
    public String getDisplayCount(int count) {
        // For example, 100 gives "99+", 99 gives "99" and 0 gives "0".
        return count > MAX_DISPLAY_COUNT ? MAX_DISPLAY_COUNT + "+" : String.valueOf(count);
    }
}
