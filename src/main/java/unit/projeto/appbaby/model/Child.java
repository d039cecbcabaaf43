/*
 * Holds one child's record as unchanging values: name, sex, birth date as a long, identity
 * documents, health plan, sus and parents' names. Each constructor fills a different set of
 * fields. Anything left out keeps its Java default, null for strings and 0 for numbers.
 */
package unit.projeto.appbaby.model;

/**
 * A row of the criancas table. The registration form names rg, cpf, healthPlan, sus, motherName
 * and fatherName registro, responsavel, endereco, telefone, observacoes and convenio.
 */
public class Child {

    private long id;
    private String name;
    private String sex;
    private long birthDate;
    private String rg;
    private String cpf;
    private String healthPlan;
    private String sus;
    private String motherName;
    private String fatherName;

    /**
     * Name and sex only: birthDate stays 0 and every other string stays null.
     */
    public Child(long id, String name, String sex) {
        this.id = id;
        this.name = name;
        this.sex = sex;
    }

    /**
     * Name and birth date only: sex and the document and parent fields stay null.
     */
    public Child(long id, String name, long birthDate) {
        this.id = id;
        this.name = name;
        this.birthDate = birthDate;
    }

    /**
     * Has no id, so id stays 0. Screens.addChild builds the value it hands to ChildDao.insert this
     * way, and the caller keeps the returned id.
     */
    public Child(String name, String sex, long birthDate, String rg, String cpf, String healthPlan,
                 String sus, String motherName, String fatherName) {
        this.name = name;
        this.sex = sex;
        this.birthDate = birthDate;
        this.rg = rg;
        this.cpf = cpf;
        this.healthPlan = healthPlan;
        this.sus = sus;
        this.motherName = motherName;
        this.fatherName = fatherName;
    }

    /**
     * The chained constructor fills every other field first, and then id is set.
     */
    public Child(long id, String name, String sex, long birthDate, String rg, String cpf,
                 String healthPlan, String sus, String motherName, String fatherName) {
        this(name, sex, birthDate, rg, cpf, healthPlan, sus, motherName, fatherName);
        this.id = id;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getSex() {
        return sex;
    }

    public long getBirthDate() {
        return birthDate;
    }

    public String getRg() {
        return rg;
    }

    public String getCpf() {
        return cpf;
    }

    public String getHealthPlan() {
        return healthPlan;
    }

    public String getSus() {
        return sus;
    }

    public String getMotherName() {
        return motherName;
    }

    public String getFatherName() {
        return fatherName;
    }
}
