package kd.hrmp.hrobs.business.domain.service.corporateculture;

/**
 * Corporate culture shown on the employee card.
 */
public interface ICorporateCultureService {

    static ICorporateCultureService getInstance() {
        return new CorporateCultureServiceImpl();
    }

    /**
     * @return the slogan of the latest changed enabled corporate culture, or "" when there is none
     */
    String getCorporateCulture();
}
